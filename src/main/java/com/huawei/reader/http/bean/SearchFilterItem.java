/*
 * One filter group on the search page: its id, display name and the list of values it offers.
 * FilterType maps each filter kind to a string code from "1" to "7". FilterColumn decides how many
 * columns a filter's values use: getColumn looks up the filter id and falls back to DEFAULT_COLUMN
 * (4) when no entry matches.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.StringUtils;

/**
 * 搜索页筛选分组对应的筛选项的实体类
 */
public class SearchFilterItem extends CustomFieldHolder implements Serializable {
    /**
     * 默认列数
     */
    public static final int DEFAULT_COLUMN = 4;

    public static final long serialVersionUID = 6895166620805372019L;

    /**
     * 筛选项id
     */
    public String filterId;

    /**
     * 筛选项名
     */
    public String filterName;

    /**
     * 筛选值列表
     */
    public List<SearchFilterItemValue> items;

    public String getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public List<SearchFilterItemValue> getItems() {
        return items;
    }

    public void setFilterId(String filterId1) {
        this.filterId = filterId1;
    }

    public void setFilterName(String filterName1) {
        this.filterName = filterName1;
    }

    public void setItems(List<SearchFilterItemValue> items1) {
        this.items = items1;
    }

    /**
     * 筛选项类型
     */
    public enum FilterType {
        /**
         * 一级分类
         */
        TOP_CATEGORY("1"),
        /**
         * 二级分类
         */
        SECONDARY_CATEGORY("2"),
        /**
         * 三级分类
         */
        THIRD_CATEGORY("3"),
        /**
         * 排序
         */
        SORT("4"),
        /**
         * 字数
         */
        WORD_NUMBER("5"),
        /**
         * 完结状态
         */
        STATUS("6"),
        /**
         * 付费类型
         */
        PAYMENT_TYPE("7");

        /**
         * The codes are strings, not ints, so they compare with filter ids as text.
         */
        public String value;

        FilterType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 筛选项分栏类型
     */
    public enum FilterColumn {
        /**
         * 排序
         */
        FILTER_ORDER("4", -1),
        /**
         * 字数（1行展示3列）
         */
        FILTER_WORD_COUNT("5", 3);

        public String mId;
        public int mColumn;

        FilterColumn(String mId, int mColumn) {
            this.mId = mId;
            this.mColumn = mColumn;
        }

        /**
         * 通过筛选项id获取分栏列数
         *
         * @param id 筛选项id
         * @return 分栏列数
         */
        public static int getColumn(String id) {
            // Scans the two entries in declaration order and returns the column count of the first
            // one whose id equals the argument. For example, "5" gives 3 and "4" gives -1.
            for (FilterColumn column : FilterColumn.values()) {
                if (StringUtils.isEqual(column.getId(), id)) {
                    return column.getColumn();
                }
            }

            // Fallback for every id other than "4" and "5"; for example, "1" gives 4.
            return DEFAULT_COLUMN;
        }

        public String getId() {
            // Never returns null, because a null mId becomes "", so getColumn always compares a
            // non-null id from the enum side.
            return mId == null ? "" : mId;
        }

        public int getColumn() {
            return mColumn;
        }
    }
}

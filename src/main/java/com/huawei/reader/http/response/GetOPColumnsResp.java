/*
 * Returns a page of operation columns with paging and display rules: showType picks how often the
 * content is shown and showCount gives a count. The nested ShowType enum maps each rule to an int
 * code from 1 to 6. showType starts at AD_EVERY_DAY_SHOW_ONCE's code 1, so a response that never
 * sets it still holds one of the enum's codes.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * 获取栏目运营位响应类
 */
public class GetOPColumnsResp extends BaseCloudRESTfulResp {

    /**
     * 栏目列表
     */
    public List<Column> columns;

    /**
     * 是否有下一页
     */
    public int hasNextPage;

    /**
     * 展示类型
     */
    public int showType = ShowType.AD_EVERY_DAY_SHOW_ONCE.getShowType();

    /**
     * 展示次数
     */
    public int showCount;

    /**
     * 展示类型
     */
    public enum ShowType {
        /**
         * Codes run from 1 to 6 in declaration order. There is no code 0, so a stored 0 matches no
         * constant.
         */
        AD_EVERY_DAY_SHOW_ONCE(1),

        AD_ONLY_ONCE(2),

        ONLY_FIRST_START(3),

        EVERY_DAY_ONCE(4),

        EVERY_WEEK_ONCE(5),

        EVERY_MONTH_ONCE(6);

        public int showType;

        ShowType(int showType) {
            this.showType = showType;
        }

        public int getShowType() {
            return showType;
        }
    }

    public List<Column> getColumns() {
        return columns;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getShowType() {
        return showType;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Any int is accepted without checking it against ShowType, and it replaces the default of 1.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }
}

/*
 * Request input for listing a user's card coupons. It holds a Page for paging and optional status,
 * type and subType filters, which stay null until set. It also holds query, sort-type and
 * sort-mode codes, each starting at 1. With these defaults, coupons are requested by receive time
 * in descending order.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Page;

/**
 * 获取卡券信息
 */
public class GetUserCardCouponListEvent extends BaseInnerEvent {
    /**
     * 按领取时间排序
     */
    public final static int SORT_TYPE_BY_RECEIVE_TIME = 1;

    /**
     * 按过期时间排序
     */
    public final static int SORT_TYPE_BY_EXPIRE_TIME = 2;

    /**
     * 按降序排列
     */
    public final static int SORT_MODE_BY_DESCENDING_ORDER = 1;

    /**
     * 按升序排列
     */
    public final static int SORT_MODE_BY_ASCENDING_ORDER = 2;

    /**
     * Null until setPage is called.
     */
    public Page page;

    /**
     * status, type and subType are boxed so they can be left null when not filtering.
     */
    public Integer status;

    public Integer type;

    public Integer subType;

    /**
     * 查询类型，默认为1
     */
    public Integer queryType = 1;

    /**
     * 1:按领取时间排序
     * 2:按过期时间排序
     */
    public Integer sortType = 1;

    /**
     * 1,降序
     * 2,升序
     */
    public Integer sortMode = 1;

    public Page getPage() {
        return page;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public Integer getSortMode() {
        return sortMode;
    }

    public Integer getSortType() {
        return sortType;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSubType() {
        return subType;
    }

    public Integer getType() {
        return type;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public void setSortMode(Integer sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * The setters accept any Integer, and the SORT_ constants above are the defined codes; for
     * example, SORT_TYPE_BY_EXPIRE_TIME with SORT_MODE_BY_ASCENDING_ORDER sets sortType 2 and
     * sortMode 2.
     */
    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

/*
 * Request input for querying the books in a package order, holding the order ID plus page and size
 * values for paging.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询套餐包书籍
 */
public class GetPackageBooksEvent extends BaseInnerEvent {
    /**
     * 套餐包订单ID
     */
    public String orderId;

    /**
     * 分页参数
     */
    public int page;

    /**
     * 分页参数
     */
    public int size;

    public String getOrderId() {
        return orderId;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * page and size are plain ints that read 0 when never set, and no setter checks their range.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

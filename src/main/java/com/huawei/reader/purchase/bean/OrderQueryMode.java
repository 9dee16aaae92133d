package com.huawei.reader.purchase.bean;

/**
 * 订单查询方式
 *
 */
public enum OrderQueryMode {

    /**
     * 按商品ID查询
     */
    PRODUCTID,

    /**
     * 按套餐ID查询
     */
    PACKAGEID
}

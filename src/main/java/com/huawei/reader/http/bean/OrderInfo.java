package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 订单信息: the order a voucher came with (UserVoucher.orderInfo); the server's fields are kept
 * in CustomFieldHolder's map.
 */
public class OrderInfo extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 1L;
}

package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 下单返回的支付信息
 */
public class PayInfo extends CustomFieldHolder {
}

/*
 * Groups integer result codes for order operations as public constants with no behaviour; 0 means
 * success and -1 a generic failure, while the other codes sit in the 60000–60007, 60020 and
 * 60050–60056 ranges.
 */
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_ACCOUNT_AREA_NOT_SUPPORTED = 60054;
    public static final int ORDER_HIGH_RISK_OPERATIONS = 60056;
    public static final int ORDER_HWID_NOT_LOGIN = 60050;
    public static final int ORDER_NOT_ACCEPT_AGREEMENT = 60055;
    public static final int ORDER_PRODUCT_CONSUMED = 60053;
    public static final int ORDER_PRODUCT_NOT_OWNED = 60052;
    public static final int ORDER_PRODUCT_OWNED = 60051;
    public static final int ORDER_STATE_CALLS_FREQUENT = 60004;
    public static final int ORDER_STATE_CANCEL = 60000;
    /**
     * Sole negative value, so it cannot collide with 0 for success or with any of the positive
     * 600xx codes.
     */
    public static final int ORDER_STATE_FAILED = -1;
    public static final int ORDER_STATE_IAP_NOT_ACTIVATED = 60002;
    public static final int ORDER_STATE_NET_ERROR = 60005;
    public static final int ORDER_STATE_PARAM_ERROR = 60001;
    public static final int ORDER_STATE_PMS_TYPE_NOT_MATCH = 60006;
    public static final int ORDER_STATE_PRODUCT_COUNTRY_NOT_SUPPORTED = 60007;
    public static final int ORDER_STATE_PRODUCT_INVALID = 60003;
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_VR_UNINSTALL_ERROR = 60020;
}

package com.huawei.reader.common.account.constant;

/**
 * hms登录和hwid登录
 *
 */
public enum LoginType {
    /** hms 登录 */
    HMS_LOGIN,
    /** hwid 登录 */
    HWID_LOGIN
}

package com.huawei.reader.common.account.constant;

/**
 * 登录状态
 * 无状态、登录成功、正在登录、登录失败
 *
 */
public enum LoginStatus {
    /** 无状态 */
    NONE,
    /** 登录成功 */
    LOGIN_SUCCEED,
    /** 正在登录 */
    LONGING,
    /** 登录失败 */
    LOGIN_FAILED,
    /** Not signed in (the account reports this in basic service mode, or after HMS status 2002). */
    NO_LOGGED
}

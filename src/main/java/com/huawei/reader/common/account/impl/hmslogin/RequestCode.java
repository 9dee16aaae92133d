/*
 * Request codes for HMS sign-in scenarios, each pairing an integer code with a description.
 * HmsConnectCallback passes REQUEST_HMS_RESOLVE_ERROR's code to resolveError.
 */
package com.huawei.reader.common.account.impl.hmslogin;

/**
 * hms登录场景码
 *
 */
public enum RequestCode {
    /**
     * 前台方式登录
     */
    REQUEST_SIGN_IN_FOREGROUND(4102, "hwid request sign in foreground."),
    /**
     * signIn method return SIGN_IN_UNLOGIN
     */
    REQUEST_SIGN_IN_UNLOGIN(4098, "hwid Not logged in."),
    /**
     * signIn method return SIGN_IN_AUTH
     */
    REQUEST_SIGN_IN_AUTH(4099, "hwid has logged in\uff0cAuthorization required."),
    /**
     * signIn method return SIGN_IN_CHECK_PASSWORD
     */
    REQUEST_SIGN_IN_CHECK_PASSWORD(4101, "hwid need to check the password."),
    /**
     * 调用 HuaweiApiAvailability.resolveError 时使用的请求码
     */
    REQUEST_HMS_RESOLVE_ERROR(4096, "call HuaweiApiAvailability.getInstance().resolveError back.");

    public int code;
    public String desc;

    RequestCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The five codes are distinct, so a code read back from a result matches at most one constant.
     */
    public int getCode() {
        return this.code;
    }

    public String getDesc() {
        return desc;
    }
}

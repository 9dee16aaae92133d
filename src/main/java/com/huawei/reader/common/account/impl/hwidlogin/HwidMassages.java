/*
 * Holds the broadcast action strings for account events: anonymous login success, account name
 * change, avatar update, logout failure and account removal. @Keep stops code shrinking from
 * stripping or renaming these constants.
 */
package com.huawei.reader.common.account.impl.hwidlogin;

import androidx.annotation.Keep;

@Keep
public interface HwidMassages {

    public static final String ACCOUNT_LOGIN_ACTION = "com.huawei.hwid.loginSuccess.anonymous";

    public static final String ACTION_ACCOUNTNAME_CHANGE = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";

    /**
     * 更新头像成功，广播
     */
    public static final String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    /**
     * 退登失败，广播
     */
    public static final String ACTION_LOGOUT_FAIL = "com.huawei.hwid.ACTION_LOGOUT_FAIL";

    /**
     * 账号删除时广播
     */
    public static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
}

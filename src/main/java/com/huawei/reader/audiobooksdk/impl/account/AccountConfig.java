package com.huawei.reader.audiobooksdk.impl.account;

import android.content.Context;

import com.huawei.reader.audiobooksdk.impl.account.constant.LoginType;

/**
 * Account settings of the audio book SDK: the host context and the account system used.
 */
public final class AccountConfig {
    private static final AccountConfig INSTANCE = new AccountConfig();

    private volatile Context context;

    private volatile LoginType loginType = LoginType.HmsLogin;

    private AccountConfig() {
    }

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        if (loginType != null) {
            this.loginType = loginType;
        }
    }
}

/*
 * Holds process-wide login settings in one singleton that is created on first use: the login type
 * (HMS_LOGIN by default), the ST check period, and a CustomConfig built once in the constructor.
 * No Context is stored here: getContext reads AppContext on every call, so setContext has no
 * effect. LoginManager uses LOG_TAG as its log prefix and falls back to LOGIN_DEFAULT_TAG when a
 * request's tag is blank.
 */
package com.huawei.reader.common.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.http.config.custom.CustomConfig;

public final class LoginConfig {
    public static final int CHANNEL = 90000203;

    public static final String REQ_INTENT = "reqIntent";

    public static final String REQ_ID = "loginReqId";

    public static final String LOG_TAG = "ReaderCommon_Login_";

    public static final String LOGIN_DEFAULT_TAG = "loginDefaultTag";

    public static final String REQ_CODE = "reqCode";

    /**
     * 默认检测ST时间 8小时
     */
    public static final long DEFAULT_CHECK_ST_PERIOD = 1000L * 60 * 60 * 8;

    public final CustomConfig customConfig;

    /**
     * Defaults to 8 hours: 1000 ms * 60 * 60 * 8 = 28,800,000 ms. The field is public and has no
     * setter, so any change is made by direct assignment.
     */
    public long checkSTPeriod = DEFAULT_CHECK_ST_PERIOD;

    public LoginType loginType = LoginType.HMS_LOGIN;

    private LoginConfig() {
        customConfig = new CustomConfig();
    }

    public static LoginConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * 获取 getContext
     *
     * @return getContext
     */
    public Context getContext() {
        return AppContext.getContext();
    }

    @Deprecated
    public void setContext(Context context) {
        // 已调整通过AppContext统一管理。
    }

    /**
     * 检测ST的间隔时间
     *
     * @return long
     */
    public long getCheckSTPeriod() {
        return checkSTPeriod;
    }

    @NonNull
    public CustomConfig getCustomConfig() {
        return customConfig;
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, and the JVM
     * does that once and thread-safely.
     */
    public static class InstanceHolder {
        public static final LoginConfig INSTANCE = new LoginConfig();

        public static LoginConfig getInstance() {
            return INSTANCE;
        }
    }
}

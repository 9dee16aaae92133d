/*
 * Holds the parameters of one login: request params, a weakly held activity, a tag, the login type
 * (HMS_LOGIN by default), an auto-login flag and a request id. LoginRequestBuilder and its alias
 * Builder copy the activity, params, tag and type into a new request. autoLogin and loginReqId can
 * only be set afterwards on the request itself.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 登录参数对象
 */
public class LoginRequest {
    public ParamMap reqParams;

    /**
     * A weak reference, so the request does not keep the activity alive. getActivity returns null
     * when none was set or the activity has been collected.
     */
    public WeakReference<Activity> activity;

    public String tag;

    public LoginType2 loginType = LoginType2.HMS_LOGIN;

    public boolean autoLogin = false;

    public String loginReqId;

    /**
     * 当前登录类型
     */
    public LoginType2 getLoginType() {
        return loginType;
    }

    /**
     * 登录参数
     */
    public ParamMap getReqParams() {
        return reqParams;
    }

    public String getTag() {
        return tag;
    }

    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        if (activity == null) {
            return null;
        }
        return activity.get();
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * 登录类型
     */
    public void setLoginType(LoginType2 loginType) {
        this.loginType = loginType;
    }

    /**
     * 登录参数
     */
    public void setReqParams(ParamMap reqParams) {
        this.reqParams = reqParams;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLoginReqId(String loginReqId) {
        this.loginReqId = loginReqId;
    }

    public String getLoginReqId() {
        // Never returns null. An unset id comes back as an empty string.
        return loginReqId == null ? "" : loginReqId;
    }

    /**
     * The builder under its other name (callers use both); the same LoginRequestBuilder.
     */
    public static class Builder extends LoginRequestBuilder {
    }

    public static class LoginRequestBuilder {
        public ParamMap reqParams;

        public WeakReference<Activity> activity;

        public String tag;

        public LoginType2 loginType = LoginType2.HMS_LOGIN;

        /**
         * Each build makes a fresh request, so one builder can produce several. Every built
         * request starts with autoLogin false and no request id.
         */
        public LoginRequest build() {
            LoginRequest request = new LoginRequest();
            applyTo(request);
            return request;
        }

        private void applyTo(LoginRequest request) {
            // If setActivity was never called, the activity field stays null and getActivity on
            // the request returns null.
            request.setActivity(activity);
            request.setReqParams(reqParams);
            request.setTag(tag);
            request.setLoginType(loginType);
        }

        /**
         * 登录类型
         */
        public LoginRequestBuilder setLoginType(LoginType2 loginType) {
            this.loginType = loginType;
            return this;
        }

        /**
         * 登录参数
         */
        public LoginRequestBuilder setReqParams(ParamMap reqParams) {
            this.reqParams = reqParams;
            return this;
        }

        public LoginRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoginRequestBuilder setActivity(Activity activity) {
            // Each call wraps the activity in a new weak reference. Passing null gives a reference
            // whose get returns null.
            this.activity = new WeakReference<>(activity);
            return this;
        }
    }
}

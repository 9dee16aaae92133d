/*
 * Carries the inputs of one login call: type, the Activity that started it, optional params, a tag
 * and a request id. The Activity is held weakly, so the request does not keep a finished screen
 * alive, and getActivity may return null. Builder sets only type, activity, params and tag;
 * isAutoLogin and loginReqId must be set on the built request.
 */
package com.huawei.reader.common.account.model;

import android.app.Activity;

import com.huawei.reader.common.account.constant.LoginType;

import java.lang.ref.WeakReference;

/**
 * 请求参数
 *
 */
public class LoginRequest {
    /**
     * Defaults to HMS_LOGIN here and in the Builder.
     */
    public LoginType loginType = LoginType.HMS_LOGIN;

    public WeakReference<Activity> activity;

    /**
     * 是否静默登录
     */
    public boolean isAutoLogin = false;

    public Params reqParams;

    public String msgTag;

    public String loginReqId;

    public Activity getActivity() {
        // Null when no activity was set or it has been collected. HwidLogin.startLogin then ends
        // without dispatching a result.
        if (activity == null) {
            return null;
        }
        return activity.get();
    }

    public String getLoginReqId() {
        // Never returns null: an unset id reads as an empty string.
        return loginReqId == null ? "" : loginReqId;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public Params getReqParams() {
        return reqParams;
    }

    /**
     * The tag travels through HwidLogin into HwidLoginHandler, where the real-name tag changes how
     * errors are handled.
     */
    public String getTag() {
        return msgTag;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setLoginReqId(String loginReqId) {
        this.loginReqId = loginReqId;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setReqParams(Params reqParams) {
        this.reqParams = reqParams;
    }

    public void setTag(String tag) {
        this.msgTag = tag;
    }

    /**
     * Builder Builder建造类
     *
     */
    public static class Builder {
        public LoginType loginType = LoginType.HMS_LOGIN;

        public WeakReference<Activity> activity;

        public Params reqParams;

        public String msgTag;

        /**
         * 构建登录请求
         *
         * @return LoginRequest 返回login请求
         */
        public LoginRequest build() {
            LoginRequest request = new LoginRequest();
            apply(request);
            return request;
        }

        /**
         * 设置activity
         *
         * @param act activity
         * @return Builder
         */
        public Builder setActivity(Activity act) {
            // Even a null act is wrapped, so getActivity later returns null instead of failing.
            activity = new WeakReference<>(act);
            return this;
        }

        /**
         * 设置登录类型
         *
         * @param type 登录类型
         * @return Builder
         */
        public Builder setLoginType(LoginType type) {
            loginType = type;
            return this;
        }

        /**
         * 设置ReqParams
         *
         * @param params 请求参数
         * @return Builder
         */
        public Builder setReqParams(Params params) {
            reqParams = params;
            return this;
        }

        /**
         * 设置TAG
         *
         * @param tag tag
         * @return Builder
         */
        public Builder setTag(String tag) {
            msgTag = tag;
            return this;
        }

        /**
         * Copies the builder's fields onto the request. Reassigning a builder field afterwards
         * does not change requests already built, though the same Params object stays shared.
         */
        private void apply(LoginRequest request) {
            request.setActivity(activity);
            request.setReqParams(reqParams);
            request.setTag(msgTag);
            request.setLoginType(loginType);
        }
    }
}

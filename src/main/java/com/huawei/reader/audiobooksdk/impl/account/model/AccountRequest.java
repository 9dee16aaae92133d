package com.huawei.reader.audiobooksdk.impl.account.model;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * One login or account update of the audio book SDK: the page it starts from (held weakly, may be
 * absent for silent logins), its parameters and an id that ties the result to it.
 */
public class AccountRequest {
    private WeakReference<Activity> activity;

    private AccountRequestParam reqParams;

    private final String requestId = UUID.randomUUID().toString();

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    public AccountRequestParam getReqParams() {
        return reqParams;
    }

    public void setReqParams(AccountRequestParam reqParams) {
        this.reqParams = reqParams;
    }

    public String getRequestId() {
        return requestId;
    }

    public static class Builder {
        private Activity activity;

        private AccountRequestParam reqParams;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setReqParams(AccountRequestParam reqParams) {
            this.reqParams = reqParams;
            return this;
        }

        public AccountRequest build() {
            AccountRequest request = new AccountRequest();
            request.setActivity(activity == null ? null : new WeakReference<>(activity));
            request.setReqParams(reqParams);
            return request;
        }
    }
}

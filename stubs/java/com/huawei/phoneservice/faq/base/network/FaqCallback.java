// Stand-in for the customer-service FAQ SDK's FaqCallback: the hwhttp Callback of a FAQ/feedback web call, which reads
// the answer's JSON body into the result class (Gson) and hands it, or the failure (FaqWebServiceException with the
// HTTP code for an unsuccessful answer), to onResult; nothing is handed on once the given page is finishing.
package com.huawei.phoneservice.faq.base.network;

import android.app.Activity;

import com.google.gson.Gson;
import com.huawei.hms.framework.network.restclient.hwhttp.Callback;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public abstract class FaqCallback<T> implements Callback {
    private static final Gson GSON = new Gson();

    private final Class<T> resultClass;
    private final WeakReference<Activity> activityRef;

    public FaqCallback(Class<T> resultClass, Activity activity) {
        this.resultClass = resultClass;
        this.activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public abstract void onResult(Throwable error, T result);

    private boolean pageGone() {
        if (activityRef == null) {
            return false;
        }
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onResponse(Submit submit, Response response) {
        if (pageGone()) {
            return;
        }
        if (!response.isSuccessful()) {
            onResult(new FaqWebServiceException(response.getCode(), response.getMessage()), null);
            return;
        }
        T result;
        try {
            byte[] body = response.getBody() == null ? new byte[0] : response.getBody().bytes();
            result = GSON.fromJson(new String(body, StandardCharsets.UTF_8), resultClass);
        } catch (Exception e) {
            onResult(e, null);
            return;
        }
        onResult(null, result);
    }

    @Override
    public void onFailure(Submit submit, Throwable throwable) {
        if (!pageGone()) {
            onResult(throwable, null);
        }
    }
}

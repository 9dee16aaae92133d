/*
 * Bridge contract that binds an Activity, reports string results or errors and exposes a result
 * type. It also calls a service either directly, returning an Object, or remotely, with the string
 * result delivered through a RemoteCallResultCallback.
 */
package com.huawei.openalliance.ad;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.utils.ExecutorUtils;

public interface ServiceBridge {

    public void bindActivity(Activity activity);

    public void notifyResult(String result);

    public void notifyError(String error);

    ExecutorUtils.ResultType getResultType();

    Object callService(Context targetContext, String content) throws Exception;

    void callRemote(Context context, String methodName, RemoteCallResultCallback<String> callback)
            throws Exception;

}

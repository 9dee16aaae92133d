// Stand-in for the PPS ads SDK callback RemoteCallResultCallback: receives the result of a call to the ads service.
package com.huawei.openalliance.ad.ipc;

public interface RemoteCallResultCallback<T> {
    void onRemoteCallResult(String method, CallResult<T> result);
}

/*
 * Wraps one DataBuffer and sends it through the IAIDLInvoke of a given ApiClient, either waiting
 * for the result or passing a callback.
 */
package com.huawei.xcom.scheduler.remote.client;

import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;
import com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback;

/**
 * 跨进程传输对象，对{@link DataBuffer}的封装
 *
 */
public class IPCTransport {

    public DataBuffer mDataBuffer;

    public IPCTransport(DataBuffer dataBuffer) {
        mDataBuffer = dataBuffer;
    }

    public DataBuffer syncCall(ApiClient apiClient) throws RemoteException {
        // Requires a connected client, because AIDLConnector.getService() is null until
        // onServiceConnected.
        return apiClient.getService().syncCall(mDataBuffer);
    }

    public void asyncCall(ApiClient apiClient, IAIDLCallback callback) throws RemoteException {
            // The callback's binder travels with the request, and the result, if any, arrives
            // through it.
            apiClient.getService().asyncCall(mDataBuffer, callback);
    }
}

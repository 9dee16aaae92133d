/*
 * Syncs a push token to the server by passing the event to the inherited one-argument send, with
 * SyncPushTokenConverter doing the conversion. The class adds no fields and relies on BaseRequest
 * for the listener.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.SyncPushTokenConverter;
import com.huawei.reader.http.event.SyncPushTokenEvent;

public class SyncPushTokenReq extends BaseRequest {
    public SyncPushTokenReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new SyncPushTokenConverter();
    }

    /**
     * A null event is only logged, so a missed token sync is not reported back to the listener.
     */
    public void syncPushToken(SyncPushTokenEvent paramSyncPushTokenEvent) {
        if (paramSyncPushTokenEvent == null) {
            Logger.w("Request_SyncPushTokenReq", "syncPushTokenEvent  event is null.");
        } else {
            send(paramSyncPushTokenEvent);
        }
    }

    public String getLogTag() {
        return "Request_SyncPushTokenReq";
    }
}

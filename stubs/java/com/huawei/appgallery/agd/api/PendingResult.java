// Stand-in for the AppGallery distribution class PendingResult: completed on the main thread with the status the stand-in gives (AppGallery is absent: NOT_CONNECTED, no response).
package com.huawei.appgallery.agd.api;

import android.os.Handler;
import android.os.Looper;
import com.huawei.appmarket.framework.coreservice.Status;

public class PendingResult<Req, Rsp> {
    private final Status<Rsp> status;

    public PendingResult(Status<Rsp> status) {
        this.status = status;
    }

    public void setResultCallback(final ResultCallback<Rsp> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(status);
            }
        });
    }
}

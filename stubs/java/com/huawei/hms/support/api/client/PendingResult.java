// Stand-in for the HMS Core class PendingResult: a result that arrives later; the stand-ins complete it at once (on the main thread) with the failure they answer.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public Status getStatus() {
        if (result instanceof Result) {
            return ((Result) result).getStatus();
        }
        return result instanceof Status ? (Status) result : Status.FAILURE;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

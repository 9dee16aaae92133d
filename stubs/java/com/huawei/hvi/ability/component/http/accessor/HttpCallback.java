// Stand-in for the HVI ability SDK class HttpCallback: receives a request's response or error code,
// on the main thread unless told otherwise.
package com.huawei.hvi.ability.component.http.accessor;

import android.os.Handler;
import android.os.Looper;

public abstract class HttpCallback<E extends InnerEvent, R extends InnerResponse> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean callbackRunMainThread = true;

    public void setCallbackRunMainThread(boolean callbackRunMainThread) {
        this.callbackRunMainThread = callbackRunMainThread;
    }

    public boolean isCallbackRunMainThread() {
        return callbackRunMainThread;
    }

    public abstract void doCompleted(E event, R response);

    public abstract void doError(InnerEvent event, int errorCode);

    public void onCompleted(final E event, final R response) {
        run(new Runnable() {
            @Override
            public void run() {
                doCompleted(event, response);
            }
        });
    }

    public void onError(final InnerEvent event, final int errorCode) {
        run(new Runnable() {
            @Override
            public void run() {
                doError(event, errorCode);
            }
        });
    }

    private void run(Runnable task) {
        if (callbackRunMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(task);
        } else {
            task.run();
        }
    }
}

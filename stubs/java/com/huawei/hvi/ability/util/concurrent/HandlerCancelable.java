// Stand-in for the HVI ability SDK class HandlerCancelable: cancels a runnable posted to a Handler.
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import unnamed.Cancelable;

public final class HandlerCancelable implements Cancelable {
    private final Handler handler;
    private final Runnable runnable;
    private volatile boolean canceled;

    private HandlerCancelable(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    public static Cancelable of(Handler handler, Runnable runnable) {
        return new HandlerCancelable(handler, runnable);
    }

    @Override
    public void cancel() {
        canceled = true;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}

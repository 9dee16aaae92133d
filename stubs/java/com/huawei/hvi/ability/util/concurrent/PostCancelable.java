// Stand-in for the HVI ability SDK class PostCancelable: cancels a runnable posted to a worker's Handler.
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import unnamed.Cancelable;

public final class PostCancelable {
    private PostCancelable() {
    }

    public static Cancelable from(Handler handler, Runnable runnable) {
        return HandlerCancelable.of(handler, runnable);
    }
}

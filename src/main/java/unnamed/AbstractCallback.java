/*
 * Base result listener that carries a cancelled flag and passes each exception and result on to an
 * optional downstream ResultListener. Subclasses that override onException or onResult must call
 * super, or forwarding stops.
 */
package unnamed;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description: 抽象的结果回调
 */
public abstract class AbstractCallback implements ResultListener{

    /**
     * AtomicBoolean lets one thread set the flag and another read it without locking. It starts
     * false.
     */
    public AtomicBoolean  cancelled = new AtomicBoolean(false);

    public ResultListener callback;

    public void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @CallSuper
    @Override
    public void onException(int rspCode, String msg) {
        if(callback != null){
            callback.onException(rspCode, msg);
        }
    }

    @CallSuper
    @Override
    public void onResult(@NonNull DownloadResultInfo downloadResultInfo) {
        if(callback != null){
            callback.onResult(downloadResultInfo);
        }
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }
}

/*
 * Handler that passes each message to an owner held only through a weak reference, so pending
 * messages do not keep the owner reachable. Once the owner has been collected, its messages are
 * dropped without notice.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * WeakHandler implementation.
 */
public class WeakHandler extends Handler {
    public final WeakReference<MessageProcessor> ownerInstance;

    /**
     * With no looper argument, the Handler binds to the current thread's looper.
     */
    public WeakHandler(final MessageProcessor owner) {
        ownerInstance = new WeakReference<>(owner);
    }

    public WeakHandler(final MessageProcessor owner, final Looper looper) {
        super(looper);
        ownerInstance = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(final Message msg) {
        final MessageProcessor owner = ownerInstance.get();
        if (owner != null) {
            owner.processMessage(msg);
        }
    }
}

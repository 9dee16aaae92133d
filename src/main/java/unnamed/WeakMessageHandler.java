/*
 * Forwards messages to a HandlerCallback that is held only weakly, so queued messages do not keep
 * the owner alive. Once the owner is collected, messages are silently dropped. The one-argument
 * constructor binds to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    public final WeakReference<HandlerCallback> ownerRef;

    public WeakMessageHandler(HandlerCallback _owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<>(_owner);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback ownerCached = this.ownerRef.get();
        if (ownerCached != null) {
            ownerCached.processMessage(msg);
        }
    }

    public WeakMessageHandler(HandlerCallback _owner, WeakReference<Looper> _looperRef) {
        // The looper is read from the weak reference once; the handler keeps a strong link to it
        // afterwards.
        super(_looperRef.get());
        this.ownerRef = new WeakReference<>(_owner);
    }
}

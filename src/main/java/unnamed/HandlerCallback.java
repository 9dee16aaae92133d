package unnamed;

import android.os.Message;

/**
 * The owner of a {@link WeakMessageHandler}: it gets the handler's messages while it is alive.
 */
public interface HandlerCallback {

    void processMessage(Message msg);
}

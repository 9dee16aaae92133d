package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the outcome of a payment from the pay activity to the payments waiting for it: each registered handler
 * gets a message with what (1002 success, 1003 failure, ...), arg1 (the result code) and obj (the result or reason).
 */
public final class PayMessenger {
    private static final String TAG = "Purchase_PayMessenger";

    private static final PayMessenger INSTANCE = new PayMessenger();

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private PayMessenger() {
    }

    public static PayMessenger getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(Handler handler) {
        if (handler != null) {
            handlers.remove(handler);
        }
    }

    /**
     * Sends the outcome to every registered handler.
     */
    public void sendMessage(int what, int code, Object obj) {
        if (handlers.isEmpty()) {
            AppLog.w(TAG, "sendMessage " + what + ", nobody waits for it");
            return;
        }
        for (Handler handler : handlers) {
            Message message = Message.obtain(handler, what, code, 0, obj);
            handler.sendMessage(message);
        }
    }
}

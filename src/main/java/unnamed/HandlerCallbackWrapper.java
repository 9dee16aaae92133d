/*
 * Routes each message to a wrapped Handler's handleMessage and logs any RuntimeException instead
 * of letting it propagate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.tools.LOG;

/**
 * <p>Handler callback，统一进行异常捕获。
 */
public class HandlerCallbackWrapper implements Handler.Callback {
    public final Handler handler;

    public HandlerCallbackWrapper(Handler handler) {
        this.handler = handler;
    }

    /**
     * 将消息交给handler处理，并捕获运行时异常。
     *
     * @param msg 消息
     * @return 始终返回true
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            handler.handleMessage(msg);
        } catch (RuntimeException e) {
            LOG.e(e);
        }
        // True tells the owning Handler the message is consumed, so its own handleMessage does not
        // also run.
        return true;
    }
}

/*
 * Adapts asynchronous operation callbacks onto a Handler. onCompleted and onError wrap their
 * arguments in a Message and either send it to the handler's looper, which is the main looper by
 * default, or process it directly on the calling thread. handleMessage then routes a completion
 * payload to doCompleted. Any other message carrying an event goes to dispatch, with the message
 * code passed as the error code.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResultHandler<E extends InnerEvent, R extends HttpResponse3> extends Handler implements OperationCallback<E, R> {
    public static final int MSG_COMPLETED = 0;
    /**
     * Read afresh at each callback, so changing it affects only later callbacks.
     */
    public boolean callbackRunMainThread = true;

    public ResultHandler() {
        super(Looper.getMainLooper());
    }

    public ResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Error codes travel in msg.what, so an onError with code 0 is told apart from a
        // completion only by its payload type, and a bare event goes to dispatch. An error with a
        // null event matches neither branch and is dropped.
        if (msg.what == MSG_COMPLETED && msg.obj instanceof CompletedPayload) {
            CompletedPayload payload = (CompletedPayload) msg.obj;

            // 1002: the data came from the network
            if (CompletedPayload.getFirst(payload).getDataFrom() == 1002) {
                // The response is flagged in place before doCompleted sees it.
                CompletedPayload.getSecond(payload).setFromNetWork(true);
            }
            doCompleted((E) CompletedPayload.getFirst(payload),
                    (R) CompletedPayload.getSecond(payload));
        } else if (msg.obj instanceof InnerEvent) {
            dispatch((E) msg.obj, msg.what);
        }
    }

    public abstract void doCompleted(E event, R result);

    public abstract void dispatch(E event, int errCode);

    /**
     * When false, callbacks run on the calling thread instead of being posted.
     */
    public void setCallbackRunMainThread(boolean runMainThread) {
        this.callbackRunMainThread = runMainThread;
    }

    @Override
    public void onCompleted(E event, R result) {
        Message msg = new Message();
        msg.what = MSG_COMPLETED;
        msg.obj = new CompletedPayload<>(event, result);

        if (callbackRunMainThread) {
            sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    @Override
    public void onError(E event, int errCode) {
        Message msg = new Message();
        msg.what = errCode;
        msg.obj = event;

        if (callbackRunMainThread) {
            sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    public static class CompletedPayload<E extends InnerEvent, R extends HttpResponse3> {
        public final E first;
        public final R second;

        public CompletedPayload(E e, R r) {
            this.first = e;
            this.second = r;
        }

        /**
         * Raw-typed static getters let handleMessage read the fields without generics; the caller
         * casts the values back to E and R.
         */
        public static InnerEvent getFirst(
                CompletedPayload payload) {
            return payload.first;
        }

        public static HttpResponse3 getSecond(
                CompletedPayload payload) {
            return payload.second;
        }
    }
}

package unnamed;

import android.os.Message;

import java.util.concurrent.FutureTask;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Handler shell class for use in worker thread.
 * <p>
 * Methods like {@link #post(Runnable)} will do nothing if worker released.
 */
public final class WorkerThreadHandler {
    public static final String TAG = "WorkerThread";

    public final WorkerThreadImpl worker;

    /**
     * MUST the same with {@code workerKey} inside {@link #worker}
     */
    public final String workerKey;

    public WorkerThreadHandler(WorkerThreadImpl worker, String workerKey) {
        this.worker = worker;
        this.workerKey = workerKey;
    }

    /**
     * The worker counts as released once it is null or its thread no longer carries workerKey.
     * Every public method checks this first.
     */
    private boolean isWorkerValid() {
        return worker != null && worker.isThreadNamed(workerKey);
    }

    /**
     * @return If worker released, return {@code -1}
     */
    public long getThreadId() {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, invalid thread id.");
            return -1;
        }

        return worker.getThreadId();
    }

    /**
     * @return If worker released, just treat {@link MessageProcessor} not set yet
     */
    public boolean isSetMessageProcessor() {
        // A released worker reports no processor, the same as one never set.
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not judge processor set");
            return false;
        }

        return worker.hasMessageProcessor();
    }

    public Cancelable3 post(Runnable task) {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not post");
            // A no-op cancelable is returned instead of null, so callers can always call cancel.
            return NoOpCancelable.getInstance();
        }

        return worker.post(task);
    }

    public Cancelable3 postDelayed(Runnable task, long delayMillis) {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not post delay");
            return NoOpCancelable.getInstance();
        }

        return worker.postDelayed(task, delayMillis);
    }


    /**
     * execute FutureTask through worker thread
     */
    public Cancelable3 postFutureTask(FutureTask<?> task) {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not post FutureTask");
            return NoOpCancelable.getInstance();
        }

        return worker.postFutureTask(task);
    }

    /**
     * The remove request is dropped, with only a log line, when the worker is released.
     */
    public void removeMessages(int what) {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not remove");
            return;
        }

        worker.removeMessages(what);
    }

    /**
     * Messages sent to a released worker are dropped and only logged. They are not queued for
     * later.
     */
    public void sendMessage(Message msg) {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not send");
            return;
        }

        worker.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not delay send");
            return;
        }

        worker.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Set the message processor for handling messages
     *
     * @param processor the processor to handle message
     */
    public void setMessageProcessor(MessageProcessor processor) {
        // The processor is silently not set on a released worker.
        if (!isWorkerValid()) {
            Logger.i(TAG, "worker released, can not set processor");
            return;
        }

        this.worker.setMessageProcessor(processor);
    }

    /**
     * Message processor process received message
     */
    public interface MessageProcessor {

        /**
         * Handle message
         *
         * @param msg Message ready to process
         */
        void onMessage(Message msg);
    }
}

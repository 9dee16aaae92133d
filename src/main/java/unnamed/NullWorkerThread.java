/*
 * Stands in for a MessageScheduler that never runs anything: every override only logs an error and
 * returns a fixed value. Posted and submitted work is dropped, and a NoOpCanceller comes back in
 * its place. One shared instance is exposed through INSTANCE and getInstance.
 */
package unnamed;

import android.os.Message;

public class NullWorkerThread extends MessageScheduler {
    public static final String TAG = "NullWorkerThreadImpl";
    /**
     * Created once when the class loads and handed out to every caller of getInstance.
     */
    public static NullWorkerThread INSTANCE = new NullWorkerThread();

    public static NullWorkerThread getInstance() {
        return INSTANCE;
    }

    @Override
    public void start() {
        AppLog.error("NullWorkerThreadImpl", "clean do nothing");
    }

    @Override
    public void stop() {
        AppLog.error("NullWorkerThreadImpl", "cleanMsg do nothing");
    }

    @Override
    public void removeAll() {
        AppLog.error("NullWorkerThreadImpl", "destroy do nothing");
    }

    @Override
    public long now() {
        AppLog.error("NullWorkerThreadImpl", "getThreadId do nothing");
        return 0L;
    }

    @Override
    public boolean isRunning() {
        AppLog.error("NullWorkerThreadImpl", "isSetMessageProcessor do nothing");
        return false;
    }

    @Override
    public boolean hasTask(String tag) {
        AppLog.error("NullWorkerThreadImpl", "I'm a null worker: " + tag);
        return true;
    }

    @Override
    public CancelableTask post(Runnable delayTask) {
        AppLog.error("NullWorkerThreadImpl", "post do nothing");
        return NoOpCanceller.getInstance();
    }

    @Override
    public CancelableTask postDelayed(Runnable delayTask, long delay) {
        AppLog.error("NullWorkerThreadImpl", "postDelayed do nothing");
        return NoOpCanceller.getInstance();
    }

    @Override
    public CancelableTask submit(WorkerThreadFutureTask futureTask) {
        AppLog.error("NullWorkerThreadImpl", "postFutureTask do nothing");
        return NoOpCanceller.getInstance();
    }

    @Override
    public void cancelAll() {
        AppLog.error("NullWorkerThreadImpl", "releaseInterrupt do nothing");
    }

    @Override
    public void setPriority(int priority) {
        AppLog.error("NullWorkerThreadImpl", "removeMessages do nothing");
    }

    @Override
    public void sendMessage(Message msg) {
        AppLog.error("NullWorkerThreadImpl", "sendMessage do nothing");
    }

    @Override
    public void sendMessageDelayed(Message msg, long delay) {
        AppLog.error("NullWorkerThreadImpl", "sendMessageDelayed do nothing");
    }

    @Override
    public void setListener(WorkerThreadWrapper.MessageProcessor processor) {
        AppLog.error("NullWorkerThreadImpl", "setMessageProcessor do nothing");
    }

    @Override
    public void removeTag(String name) {
        AppLog.error("NullWorkerThreadImpl", "setName do nothing: " + name);
    }
}

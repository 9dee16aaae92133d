/*
 * Abstract scheduler for queued work. Callers post runnables, delayed runnables, future tasks or
 * Android Messages, and get a CancelableTask back for the non-message kinds. Start, stop, priority
 * and a WorkerThreadWrapper message processor control the running side, and now supplies the
 * scheduler's own clock. Pending work can be removed by tag or all at once.
 */
package unnamed;

import android.os.Message;

public abstract class MessageScheduler{
    public MessageScheduler(){}
    public abstract void cancelAll();
    public abstract boolean hasTask(String s);
    public abstract boolean isRunning();
    public abstract CancelableTask post(Runnable runnable);
    public abstract CancelableTask postDelayed(Runnable runnable, long delay);
    public abstract void removeAll();
    public abstract void removeTag(String tag);
    public abstract long now();
    public abstract void sendMessage(Message message);
    public abstract void sendMessageDelayed(Message message, long delay);
    public abstract void setListener(WorkerThreadWrapper.MessageProcessor messageProcessor);
    public abstract void setPriority(int priority);
    public abstract void start();
    public abstract void stop();
    public abstract CancelableTask submit(WorkerThreadFutureTask workerThreadFutureTask);
}

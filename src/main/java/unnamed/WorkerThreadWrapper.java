/*
 * Wraps a MessageScheduler chosen by a tag and checks the worker before every operation: it counts
 * as alive only when it is non-null and reports a task for this tag. While alive, each call
 * forwards to the scheduler. Once released, posting methods return the shared NoOpCanceller,
 * queries return -1 or false, and the message methods only log. Callers can therefore keep using
 * the wrapper after the worker is gone.
 */
package unnamed;

import android.os.Message;

/**
 * 包装器，对外提供worker线程的操作
 */

public final class WorkerThreadWrapper
{
    public static final String TAG = "WorkerThread";

    public final MessageScheduler worker;
    public final String tag;

    public WorkerThreadWrapper(MessageScheduler worker, String tag)
    {
        this.worker = worker;
        this.tag = tag;
    }

    private boolean isWorkerAlive()
    {
        // The null check comes first, so hasTask is never called on a missing worker.
        return worker != null && worker.hasTask(tag);
    }

    public long getThreadId()
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, invalid thread id.");
            return -1;
        }

        return worker.now();
    }

    public boolean isSetMessageProcessor()
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not judge processor set");
            return false;
        }

        return worker.isRunning();
    }

    public CancelableTask post(Runnable runnable)
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not post");
            return NoOpCanceller.getInstance();
        }

        return worker.post(runnable);
    }

    public CancelableTask postDelayed(Runnable runnable, long delay)
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not post delay");
            return NoOpCanceller.getInstance();
        }

        return worker.postDelayed(runnable, delay);
    }

    /**
     * 向Worker线程发出FutureTask任务
     */
    public CancelableTask postFutureTask(WorkerThreadFutureTask futureTask)
    {
        if (!isWorkerAlive())
        {
            AppLog.warn(TAG, "worker released, can not post FutureTask");
            // A task that cannot be queued is cancelled, with false meaning no interruption,
            // instead of being left pending.
            if (futureTask != null)
            {
                futureTask.cancel(false);
            }
            else
            {
                AppLog.warn(TAG, "worker released, can not post FutureTask but runnable is null");
            }
            return NoOpCanceller.getInstance();
        }

        return worker.submit(futureTask);
    }

    public void removeMessages(int cmd)
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not remove");
            return;
        }

        worker.setPriority(cmd);
    }

    public void sendMessage(Message msg)
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not send");
            return;
        }

        worker.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delay)
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not delay send");
            return;
        }

        worker.sendMessageDelayed(msg, delay);
    }

    public void setMessageProcessor(MessageProcessor processor)
    {
        if (!isWorkerAlive())
        {
            AppLog.info(TAG, "worker released, can not set processor");
            return;
        }

        worker.setListener(processor);
    }

    /**
     * Callback that setMessageProcessor hands to the scheduler as its listener.
     */
    public interface MessageProcessor
    {
        void onMessage(Message msg);
    }
}

/*
 * Runs posted runnables, submitted future tasks and messages on one HandlerThread started by the
 * constructor. If its looper cannot be obtained, the instance is marked broken with a null
 * handler, and most methods then log and return early. Submitted future tasks stay in pendingTasks
 * until onTaskDone removes them, so start and stop can cancel those still waiting. Messages go to
 * whichever MessageProcessor is set at delivery time. The thread name doubles as a tag: removeTag
 * sets it and hasTask compares against it under lock.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hvi.foundation.concurrent.LifecycleRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import unnamed.WorkerThreadWrapper.MessageProcessor;

/**
 * Thread delegate
 */
public class WorkerThreadImpl2 extends MessageScheduler implements WorkerThreadFutureTask.TaskObserver {
    public static final String TAG = "WorkerThreadImpl";

    public static final String THREAD_NAME = "anonymous-worker";

    public final Object lock = new Object();

    public final Handler handler;

    /**
     * Future tasks submitted but not yet reported done through onTaskDone.
     */
    public volatile Collection<WorkerThreadFutureTask> pendingTasks =
            Collections.synchronizedCollection(new ArrayList<>());

    public final HandlerThread handlerThread = new HandlerThread(THREAD_NAME);

    /**
     * True only when the looper was unavailable; handler is null exactly then.
     */
    public final boolean broken;

    public volatile MessageProcessor messageProcessor;

    /**
     * 实例化
     */
    public WorkerThreadImpl2() {
        // getLooper waits until the started thread has prepared its looper, and returns null only
        // if the thread is no longer alive.
        handlerThread.start();

        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            AppLog.error(TAG, "handleThread can not get looper");
            broken = true;
            handler = null;
        } else {
            broken = false;
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    // Read once into a local, so a concurrent setListener(null) between the check
                    // and the call cannot cause a NullPointerException.
                    MessageProcessor processor = messageProcessor;
                    if (processor != null) {
                        processor.onMessage(msg);
                    } else {
                        AppLog.warn(TAG, "not set message processor");
                    }
                }
            };
        }
    }

    private void cancelPendingTasks() {
        // toArray takes a snapshot under the collection's lock, so the loop is unaffected by tasks
        // added or removed meanwhile, for instance through onTaskDone.
        for (Object future : this.pendingTasks.toArray()) {
            if (future instanceof WorkerThreadFutureTask) {
                ((WorkerThreadFutureTask) future).cancel(true);
            }
        }

        this.pendingTasks.clear();
    }

    private void prepareRunnable(Runnable runnable) {
        if (runnable instanceof MeasuredRunnable) {
            ((MeasuredRunnable) runnable).enableDirectRun();
        }
    }

    @Override
    public void start() {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not clean");
            return;
        }
        // Queued work is dropped before tracked tasks are cancelled. Clearing the processor makes
        // isRunning false until setListener is called again, and restoring the default name clears
        // any tag set by removeTag.
        handlerThread.setName(THREAD_NAME);
        handler.removeCallbacksAndMessages(null);
        cancelPendingTasks();
        messageProcessor = null;
    }

    @Override
    public void stop() {
        // Unlike start, keeps the thread name and the message processor.
        handler.removeCallbacksAndMessages(null);
        cancelPendingTasks();
    }

    @Override
    public void removeAll() {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not destroy");
            return;
        }
        // quit ends the looper and discards queued work; later posts and sends fail and only log.
        handlerThread.quit();
    }

    @Override
    public long now() {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not get thread id");
            return -1L;
        }

        return handlerThread.getId();
    }

    @Override
    public boolean isRunning() {
        // Reports only whether a processor is set, not whether the thread is alive.
        return messageProcessor != null;
    }

    @Override
    public boolean hasTask(String tag) {
        if (broken) {
            AppLog.error(TAG, "breakdown, not valid");
            return false;
        }

        synchronized (lock) {
            // True when tag equals the current thread name, which removeTag sets and start resets
            // to THREAD_NAME; a null tag gives false.
            return handlerThread.getName().equals(tag);
        }
    }

    @Override
    public CancelableTask post(Runnable runnable) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not post");
            return NoOpCanceller.getInstance();
        }

        // The caller's runnable is wrapped by LifecycleRunnable and then AutoReleaseRunnable; the
        // outer wrapper is what gets posted and what the returned future refers to.
        runnable = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(runnable));
        prepareRunnable(runnable);
        if (!handler.post(runnable)) {
            AppLog.error(TAG, "post runnable failed, thread maybe dead");
        }

        return HandlerFuture.create(handler, runnable);
    }

    @Override
    public CancelableTask postDelayed(Runnable runnable, long delayMillis) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not post delay");
            return NoOpCanceller.getInstance();
        }

        runnable = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(runnable));
        prepareRunnable(runnable);
        if (!handler.postDelayed(runnable, delayMillis)) {
            AppLog.error(TAG, "post runnable failed, thread maybe dead");
        }

        return HandlerFuture.create(handler, runnable);
    }

    @Override
    public CancelableTask submit(WorkerThreadFutureTask futureTask) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not post FutureTask");
            return NoOpCanceller.getInstance();
        }

        // The task is tracked and observed before it is posted, so its completion is always
        // seen; a failed post leaves nothing in pendingTasks.
        pendingTasks.add(futureTask);
        futureTask.setObserver(this);
        if (!handler.post(futureTask)) {
            pendingTasks.remove(futureTask);
            AppLog.error(TAG, "post runnable failed, thread maybe dead");
        }

        // Future tasks are posted unwrapped, unlike in post and postDelayed.
        return HandlerFuture.create(handler, futureTask);
    }

    @Override
    public void cancelAll() {
        if (handler == null) {
            AppLog.debug(TAG, "releaseInterrupt, msgHandler is null");
            return;
        }

        // Reads the worker thread's interrupt flag from the calling thread. If it is set, a task
        // is posted so that Thread.interrupted() runs on the worker itself, which clears the flag.
        boolean interrupt = handlerThread.isInterrupted();
        AppLog.debug(TAG, "releaseInterrupt, interrupt = " + interrupt);
        if (interrupt) {
            handler.post(() -> Thread.interrupted());
        }
    }

    @Override
    public void setPriority(int priority) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not remove message");
            return;
        }

        // Removes queued messages whose what equals the given value.
        handler.removeMessages(priority);
    }

    @Override
    public void sendMessage(Message message) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not send message");
            return;
        }

        // Delivered messages are handed to the current MessageProcessor in handleMessage, or
        // logged and dropped if none is set.
        if (!handler.sendMessage(message)) {
            AppLog.error(TAG, "post runnable failed, thread maybe dead");
        }
    }

    @Override
    public void sendMessageDelayed(Message message, long delayMillis) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not send message delay");
            return;
        }

        if (!handler.sendMessageDelayed(message, delayMillis)) {
            AppLog.error(TAG, "post runnable failed, thread maybe dead");
        }
    }

    @Override
    public void setListener(MessageProcessor messageListener) {
        this.messageProcessor = messageListener;
    }

    @Override
    public void removeTag(String tag) {
        if (broken) {
            AppLog.error(TAG, "breakdown, can not set name");
            return;
        }

        synchronized (lock) {
            handlerThread.setName(tag);
        }
    }

    @Override
    public void onTaskDone(@NonNull WorkerThreadFutureTask t) {
        // Clearing the observer and removing the task limits pendingTasks to unfinished work, so
        // start and stop do not cancel finished tasks.
        t.setObserver(null);
        pendingTasks.remove(t);
    }
}

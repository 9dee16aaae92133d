/*
 * Owns one HandlerThread, started in the constructor, and sends every message on its queue to
 * whichever MessageProcessor is currently set. If the thread yields no Looper, the instance is
 * marked broken, and most methods then log and return a no-op handle, -1 or false instead of using
 * the null handler. Runnables are wrapped before posting. FutureTasks are posted as they are and
 * tracked through weak references so that removeAllTasks and resetThread can cancel them.
 * resetThread returns the instance to its starting name with no queued work or processor.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hvi.ability.util.concurrent.LifecycleRunnable;
import unnamed.WorkerThreadHandler.MessageProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.FutureTask;

/**
 * Worker 线程实现
 *
 */
public class WorkerThreadImpl {
    /**运行线程时更新name的锁*/
    public final Object nameLock;

    /**处理线程的handler*/
    public final Handler handler;

    /**未处理任务集合*/
    public volatile Collection<WeakReference<FutureTask>> futureTasks;

    /**负责工作的线程，线程被使用之前必须先调用start方法*/
    public final HandlerThread workerThread;

    /**消息回调处理接口*/
    public volatile MessageProcessor messageProcessor;

    /**线程对象是否损坏*/
    public final boolean broken;

    /**
     * 构造函数
     */
    public WorkerThreadImpl() {
        super();

        nameLock = new Object();
        futureTasks = Collections.synchronizedCollection(new ArrayList<WeakReference<FutureTask>>());

        workerThread = new HandlerThread("anonymous-worker");
        workerThread.start();

        // getLooper() blocks until the started thread has prepared its looper, and it returns null
        // only if that thread is no longer alive; this is the only path that sets broken.
        Looper looper = workerThread.getLooper();
        if (looper == null) {
            AppLog2.error5("WorkerThreadImpl", "handleThread can not get looper");
            broken = true;
            handler = null;
        } else {
            broken = false;
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    // The volatile field is read once into a local, so a concurrent resetThread
                    // cannot null it between the check and the call. Messages that arrive with no
                    // processor set are logged and dropped.
                    MessageProcessor processor = messageProcessor;
                    if (processor != null) {
                        processor.onMessage(msg);
                    } else {
                        AppLog2.warn3("WorkerThreadImpl", "not set message processor");
                    }
                }
            };
        }
    }

    private void notifyRunnableScheduled(Runnable runnable) {
        if (runnable instanceof MeasuredRunnable2) {
            ((MeasuredRunnable2) runnable).cancel();
        }
    }

    private void cancelAllTasks() {
        // Iterates a snapshot from toArray so other threads can keep adding tasks.
        // Already-collected references are skipped, and cancel(true) interrupts a task that is
        // running.
        for (Object o : futureTasks.toArray()) {
            if (o instanceof WeakReference) {
                WeakReference<FutureTask> weak = (WeakReference<FutureTask>) o;
                FutureTask futureTask = weak.get();
                if (futureTask != null) {
                    futureTask.cancel(true);
                }
            }
        }
        futureTasks.clear();
    }

    /**
     * 向消息队列中放入一个任务
     *
     * @param r 需要向消息队列中入队的任务
     * @return 可取消该任务的句柄
     */
    public Cancelable3 post(Runnable r) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not post");
            return NoOpCancelable.getInstance();
        }

        // The wrapped task, not r itself, is the object that is posted and handed to
        // HandlerFuture.
        Runnable task = AutoReleaseRunnable2.wrap4(LifecycleRunnable.transfer(r));
        notifyRunnableScheduled(task);
        handler.post(task);

        return HandlerFuture.create(handler, task);
    }

    /**
     * 在指定时间后向消息队列中放入一个任务
     *
     * @param r 需要向消息队列中入队的任务
     * @param delayMillis 指定在多长时间后执行本任务，单位：ms
     * @return 可取消该任务的句柄
     */
    public Cancelable3 postDelayed(Runnable r, long delayMillis) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not post delay");
            return NoOpCancelable.getInstance();
        }

        Runnable task = AutoReleaseRunnable2.wrap4(LifecycleRunnable.transfer(r));
        notifyRunnableScheduled(task);
        handler.postDelayed(task, delayMillis);

        return HandlerFuture.create(handler, task);
    }

    /**
     * postFutureTask
     *
     * @param ft future task
     * @return cancelable
     */
    public Cancelable3 postFutureTask(FutureTask ft) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not post FutureTask");
            return NoOpCancelable.getInstance();
        }

        // The task is posted unwrapped, and only a weak reference is kept, so the list does not
        // keep a finished task reachable.
        handler.post(ft);
        futureTasks.add(new WeakReference<FutureTask>(ft));
        return HandlerFuture.create(handler, ft);
    }

    /**
     * 移除指定类型的消息
     *
     * @param what 指定的消息类型
     */
    public void removeMessages(int what) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not remove message");
            return;
        }
        handler.removeMessages(what);
    }

    /**
     * 放入一个消息到对列中
     *
     * @param msg 需要放入到队列中的消息
     */
    public void sendMessage(Message msg) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not send message");
            return;
        }
        handler.sendMessage(msg);
    }

    /**
     * 延时发送消息
     *
     * @param msg 欲发送的消息
     * @param delayMillis 延时发送的时间，单位：ms
     */
    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not send message delay");
            return;
        }
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 设置消息处理器
     *
     * @param processor 消息处理器
     */
    public void setMessageProcessor(MessageProcessor processor) {
        messageProcessor = processor;
    }

    /**
     * 重新设置线程的名称
     *
     * @param name 名称
     */
    public void setThreadName(String name) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not set name");
            return;
        }
        // Shares nameLock with isThreadNamed, so a name check never runs in the middle of this
        // rename.
        synchronized (nameLock) {
            workerThread.setName(name);
        }
    }

    /**
     * 是否设置了消息处理器
     *
     * @return true 已经设置了消息处理器，false 没有设置消息处理器
     */
    public boolean hasMessageProcessor() {
        return messageProcessor != null;
    }

    /**
     * 恢复到初始状态
     */
    public void resetThread() {
        // Messages and runnables queued at this point are removed and tracked tasks are cancelled
        // before the processor is cleared.
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not clean");
            return;
        }
        // 重新设置线程的名称
        workerThread.setName("anonymous-worker");
        // 去除未处理的消息及任务
        handler.removeCallbacksAndMessages(null);
        // 取消所有的异步任务
        cancelAllTasks();
        // 清除消息处理器
        messageProcessor = null;
    }

    /**
     * 线程名称是否与指定名称相同
     *
     * @param threadName 线程名称
     * @return true 线程名称与指定名称相同，否则为false
     */
    public boolean isThreadNamed(String threadName) {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, not valid");
            return false;
        }
        synchronized (nameLock) {
            return workerThread.getName().equals(threadName);
        }
    }

    /**
     * 移除所有任务
     */
    public void removeAllTasks() {
        // Same clearing as resetThread, but the thread name and the processor are kept.
        handler.removeCallbacksAndMessages(null);
        cancelAllTasks();
    }

    /**
     * 退出工作线程
     */
    public void quitThread() {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not destroy");
            return;
        }
        // quit() drops pending messages and ends the looper, so later posts are not run, yet
        // broken stays false.
        workerThread.quit();
    }

    /**
     * 获取工作线程的ID
     *
     * @return 如果工作线程不可用，则返回-1，否则返回工作线程的ID
     */
    public long getThreadId() {
        if (broken) {
            AppLog2.error5("WorkerThreadImpl", "breakdown, can not get thread id");
            return -1L;
        }
        return workerThread.getId();
    }
}

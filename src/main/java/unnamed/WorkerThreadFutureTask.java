package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 *
 * 类用途: worker 线程中执行的 FutureTask 任务
 */

public class WorkerThreadFutureTask<V> extends FutureTask<V> {

    /**
     * 任务名称
     */
    public static final String TASK_NAME = "WorkerThreadFutureTask";

    /**
     * 任务观察者
     */
    public TaskObserver observer;

    /**
     * 通过 Callable 初始化 Future 任务 V 获取的数据类型
     *
     * @param callable Callable 任务
     */
    public WorkerThreadFutureTask(Callable<V> callable) {
        super(callable);
    }

    /**
     * 通过 Runnable 与结果 result 初始化 Future 任务 V 获取的数据类型
     *
     * @param runnable Runnable 任务
     * @param result   处理结果
     */
    public WorkerThreadFutureTask(Runnable runnable, V result) {
        super(runnable, result);
    }

    /**
     * 通知观察者,任务完成
     */
    private void notifyObserver() {
        if (observer != null) {
            observer.onTaskDone(this);
        }
    }

    /**
     * FutureTask calls done() exactly once, after normal completion, an exception or cancellation.
     * The observer is notified afterwards, on the completing thread.
     */
    @Override
    public void done() {
        super.done();
        notifyObserver();
    }

    public TaskObserver getObserver() {
        return observer;
    }

    /**
     * Set it before the task can finish; a completion that has already happened is not reported
     * again.
     */
    public void setObserver(TaskObserver observer) {
        this.observer = observer;
    }

    /**
     * Widened to public so code outside the task can supply the result.
     */
    @Override
    public void set(V result) {
        super.set(result);
    }

    @Override
    public void setException(Throwable t) {
        super.setException(t);
    }

    /**
     * 任务观察者,判断任务是否完成
     */
    public interface TaskObserver {
        //任务完成
        void onTaskDone(@NonNull WorkerThreadFutureTask task);
    }
}

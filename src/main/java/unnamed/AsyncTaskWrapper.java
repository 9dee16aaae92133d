/*
 * Wraps a Runnable as a task that records its create, begin and end times, logs any Exception the
 * runnable throws instead of passing it on, and reports completion to an optional end listener.
 * The task id lives in an AtomicLong so that cancel can claim it once: getAndSet(-1) hands the old
 * id to the canceler and leaves -1 behind, so a second cancel sees a negative id and does nothing.
 * The future is attached later through setFuture and is volatile, so a value set on one thread is
 * seen by readers on others.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class AsyncTaskWrapper implements TaskFuture {
    public PlaybackController2 canceler;

    public Runnable runnable;

    /**
     * -1 means no id, or an id already taken by cancel; cancel only forwards ids of zero or more.
     */
    public AtomicLong taskId = new AtomicLong(-1);

    public String taskName;

    public TaskEndListener owner;

    public long createTime;

    public long beginTime;

    public long endTime;

    public volatile Future future;

    public AsyncTaskWrapper(Runnable runnable, long taskId, String taskName, PlaybackController2 canceler) {
        super();
        this.runnable = runnable;
        this.taskId.set(taskId);
        this.taskName = taskName;
        this.canceler = canceler;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public Future getFuture() {
        return future;
    }

    @Override
    public AtomicLong getTaskIdRef() {
        return taskId;
    }

    public void markBegin() {
        this.beginTime = System.currentTimeMillis();
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        if (canceler != null) {
            // The atomic swap means two concurrent cancel calls cannot both forward the same id;
            // with id 7, one caller passes 7 on and the other reads -1. When canceler is null the
            // id is left unchanged.
            long curTaskId = this.taskId.getAndSet(-1);
            if (curTaskId >= 0) {
                this.canceler.seekTo(curTaskId, mayInterruptIfRunning);
            }
        }
    }

    public void notifyEnded() {
        if (this.owner != null) {
            owner.taskEnded(this);
        }
    }

    @Override
    public void getDetailInfo(StringBuilder builder) {
        builder.append(" taskid:").append(this.taskId.get()).append(" taskname:").append(this.taskName)
                .append(" createtime:").append(this.createTime).append("(ms)").append(" begintime:")
                .append(this.beginTime).append("(ms)").append(" endtime:").append(this.endTime).append("(ms)")
                .append('\n');
    }

    @Override
    public String name() {
        return this.taskName;
    }

    @Override
    public void run() {
        // Read before running so the log line names the id the task started with, even if cancel
        // resets it to -1 meanwhile.
        long curTaskId = this.taskId.get();
        markBegin();
        try {
            if (runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            // Only Exception is caught; an Error still propagates, though the finally block still
            // stamps the end time and notifies the owner.
            AppLog2.error5("AsyncTask", "run taskId:" + curTaskId + " taskname:" + taskName + " exception:" + e);
        } finally {
            // Runs on success, on a caught exception and on an uncaught throwable alike, so the
            // owner hears about each run call.
            endTime = System.currentTimeMillis();
            notifyEnded();
        }
    }

    @Override
    public void setFuture(Future styleFuture) {
        this.future = styleFuture;
    }

    @Override
    public void setTaskId(long taskId) {
        this.taskId.set(taskId);
    }

    @Override
    public void setOwner(TaskEndListener owner) {
        this.owner = owner;
    }
}

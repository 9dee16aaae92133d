/*
 * Runs one step of a task flow against a shared parameter object and reports the outcome to an
 * optional listener and to the owning TaskContext. run sets running, lets the listener's preDoTask
 * act first, and calls the subclass's doTask only if running is still true afterwards; any
 * exception becomes a failure event. The notify and onFlow methods end a step: each reports to the
 * dispatcher and clears running, and the notify variants tell the listener first. After run
 * returns, the step's type is appended to the parameter's flowPath so the whole executed path can
 * be logged.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.hvi.ability.component.log.Logger;

public abstract class AbstractFlowTask<T extends BaseInfo> implements FlowTask {

    private static final String TAG = "ReaderCommon_AbstractFlowTask";

    public TaskContext dispatcher;

    public TaskFlowListener<T> listener;

    // 执行线程
    public DispatchMode threadMode;

    @NonNull
    public T parameter;

    public Cancelable3 cancelable;

    /**
     * Set only by cancel, and only while the task is running.
     */
    public AtomicBoolean canceled = new AtomicBoolean(false);

    /**
     * True from the start of run until a finish or failure method clears it; cancel checks it.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public AbstractFlowTask(@NonNull TaskContext dispatcher, @NonNull T parameter,
        DispatchMode threadMode, TaskFlowListener<T> listener) {
        this.parameter = parameter;
        this.dispatcher = dispatcher;
        this.threadMode = threadMode;
        this.listener = listener;
    }

    public abstract void doTask(@NonNull T t);

    @Override
    public abstract String getType();

    public void notifyFlowFailed(ResultEvent event) {
        if (listener != null) {
            listener.handleFlowFailed(this, getType(), parameter, event);
        }
        // cancel must run before running is cleared, because cancel returns early once the task is
        // no longer running and would then skip the cancelable and the canceled flag.
        cancel();
        dispatcher.onTaskFailed(this, event);
        running.set(false);
    }

    @Override
    public boolean accept() {
        // With no listener, every parameter is accepted.
        return listener != null ? listener.accept(parameter) : true;
    }

    public void notifyFlowFinished(ResultEvent event) {
        Logger.info(TAG, "onFinished: " + getType());
        if (listener != null) {
            listener.handleFlowSucceed(this, getType(), parameter, event);
        }
        dispatcher.onTaskFinish(this, event);
        running.set(false);
    }

    @Override
    public void cancel() {
        // Cancelling a task that has not started or has already finished does nothing, so canceled
        // stays false.
        if (!isRunning()) {
            return;
        }

        if (cancelable != null) {
            cancelable.cancel();
        }
        canceled.set(true);
    }

    @Override
    public void onFlowFailed(ResultEvent resultEvent) {
        // Unlike notifyFlowFailed, this skips the listener and does not cancel.
        dispatcher.onTaskFailed(this, resultEvent);
        running.set(false);
    }

    @Override
    public void onFlowFinished(ResultEvent resultEvent) {
        dispatcher.onTaskFinish(this, resultEvent);
        running.set(false);
    }

    @Override
    public BaseInfo getParameter() {
        return parameter;
    }

    @Override
    public DispatchMode getThreadMode() {
        return threadMode;
    }

    @Override
    public boolean isCanceled() {
        return this.canceled.get();
    }

    @Override
    public boolean isRunning() {
        return this.running.get();
    }

    @Override
    public void run() {
        try {
            // Set before preDoTask so that a finish or failure call made inside preDoTask can
            // clear it and stop doTask from running.
            running.set(true);
            if (listener != null) {
                listener.preDoTask(this, parameter);
            }
            // running 为false说明在preDoTask已经提前结束了。
            if (running.get()) {
                Logger.info(TAG, "flow run event costtime start: " + getType());
                doTask(parameter);
            }
        } catch (Exception e) {
            Logger.error(TAG, "run error: type = " + getType(), e);
            ResultEvent resultEvent =
                new ResultEvent.Builder2().setDesc("type: " + getType() + " error").build();

            // The exception is not rethrown; the step ends as failed, with the listener told, the
            // task cancelled and running cleared.
            notifyFlowFailed(resultEvent);
        }
        // Runs whether doTask ran, was skipped or threw, so the path records every step that
        // reached run; parameter is assumed non-null here.
        parameter.flowPath.append("->").append(getType());
        Logger.info(TAG, "executePath: " + dispatcher.getTaskId() + parameter.flowPath.toString());
    }

    @Override
    public void setCancelable(Cancelable3 cancelable) {
        this.cancelable = cancelable;
    }

}

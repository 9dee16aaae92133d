package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task as its group tracks it (ExecutorFactory.scheduleTask): its id in the group (-1 once it is no longer
 * tracked), the Future of its submission to the executor, and the listener told when it ends.
 */
public interface TaskFuture extends AsyncTaskHandle {
    Future getFuture();

    void setFuture(Future future);

    AtomicLong getTaskIdRef();

    void setTaskId(long taskId);

    void setOwner(TaskEndListener owner);

    /**
     * Appends the id, name and create/begin/end times of the task to builder.
     */
    void getDetailInfo(StringBuilder builder);
}

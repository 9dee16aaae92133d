/*
 * Tracks a named group of Runnables run on a shared ExecutorService, keyed by generated ids in a
 * concurrent map so they can be counted, described and canceled singly or all together. submit
 * wraps each Runnable through the factory in createTask, registers it under a free id before the
 * executor sees it, and unregisters it if no future comes back. taskListener, which each task
 * receives inside its owner composite, claims a task's id by swapping it to -1 and removes the
 * entry; cancelAllTasks claims ids the same way, so only the side that swaps a non-negative id
 * acts on it. Once close or pause clears the open flag, submit returns null.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class AsyncTaskGroup implements PlaybackController2
{

    /**
     * Gate checked by submit; close and pause only ever clear it, and nothing here sets it back to
     * true.
     */
    public AtomicBoolean open = new AtomicBoolean(true);

    public long groupId;

    public String groupName;

    public TimeListener manager;

    public ExecutorService executor;

    public ExecutorFactory taskFactory;

    /**
     * Ceiling on tracked tasks; any value of zero or below, including the default -1, turns the
     * check in submit off.
     */
    public volatile long maxAsyncTaskNum = -1;

    /**
     * Holds each task from registration in createTask until it ends, is canceled or fails to
     * submit, keyed by its current id.
     */
    public final Map<Long, TaskFuture> tasks = new ConcurrentHashMap<>(10);

    public AtomicLong taskIdGenerator = new AtomicLong(0L);

    public TaskEndListener taskListener = new TaskEndListener()
    {
        @Override
        public void taskEnded(AsyncTaskHandle runnable)
        {
            if (runnable == null)
            {
                return;
            }

            // Only a TaskFuture carries the id needed to find its map entry, so other handles are
            // ignored.
            if (!(runnable instanceof TaskFuture))
            {
                return;
            }

            TaskFuture future = (TaskFuture)runnable;
            // getAndSet claims the id: a non-negative old value means this call removes the entry,
            // while -1 means a cancel path got there first.
            long taskId = future.getTaskIdRef().getAndSet(-1L);
            if (taskId >= 0)
            {
                removeTask(taskId);
                AppLog2.debug3("AsyncTaskGroup", groupName + " remove taskId:" + taskId + " taskname:" + runnable.name());
            }
            else
            {
                AppLog2.debug3("AsyncTaskGroup", groupName + " remove taskId:" + taskId + " taskname:" + runnable.name()
                        + " had canceled by other thread.");
            }
        }
    };

    public AsyncTaskGroup(long groupId, String groupName, ExecutorService executor, TimeListener manager, ExecutorFactory taskFactoryParam)
    {
        this.groupId = groupId;
        this.groupName = groupName;
        this.executor = executor;
        this.manager = manager;
        this.taskFactory = taskFactoryParam;
    }

    private void cancelAsyncTask(long taskId, boolean interrupt)
    {
        TaskFuture future = tasks.get(taskId);
        if (future == null)
        {
            return;
        }

        // Setting -1 makes the end listener's later swap read a negative id and skip removal.
        future.setTaskId(-1L);

        Future f = future.getFuture();
        if (f != null)
        {
            f.cancel(interrupt);
            tasks.remove(taskId);
            AppLog2.debug3("AsyncTaskGroup", groupId + " cancel async task:" + taskId + " succeed.");
        }
        else
        {
            // Without a future nothing is canceled and the entry is left in tasks.
            AppLog2.error5("AsyncTaskGroup", groupId + " cancel async task:" + taskId + " can not get future, proc failed!");
        }

    }

    private void cancelAllTasks(boolean interrupt)
    {
        // 通过taskid cancel async task

        for (Map.Entry<Long, TaskFuture> entry : tasks.entrySet())
        {
            long taskId = entry.getKey();
            TaskFuture future = entry.getValue();
            // The same claim as in the end listener; a negative old value means the task already
            // ended or was canceled, so it is skipped.
            long state = future.getTaskIdRef().getAndSet(-1L);
            if (state < 0)
            {
                continue;
            }

            Future f = future.getFuture();
            if (f != null)
            {
                AppLog2.debug3("AsyncTaskGroup", groupName + " cancelAllTask for taskid:" + taskId);
                f.cancel(interrupt);
            }
            else
            {
                AppLog2.error5("AsyncTaskGroup", groupName + " cancelAllTask failed, can not get future for taskid:" + taskId);
            }
        }

        // Clears the map afterwards, so skipped entries are dropped too.
        tasks.clear();
        AppLog2.debug3("AsyncTaskGroup", groupName + "cancelAllTask finished!");
    }

    @Override
    public void seekTo(long taskId, boolean interrupt)
    {
        // Cancels the one task registered under taskId; an unknown id returns without effect.
        cancelAsyncTask(taskId, interrupt);
    }

    @Override
    public void close(boolean interrupt)
    {
        // compareAndSet lets only the first close cancel tasks and notify the manager; later
        // calls, or a close after pause, do nothing.
        if (open.compareAndSet(true, false))
        {
            cancelAllTasks(interrupt);
            // The group id reaches the manager only after every claimed task has been canceled.
            manager.onTick(groupId);
        }
    }

    @Override
    public int getAsyncTaskNum()
    {
        return tasks.size();
    }

    @Override
    public void getDetailInfo(StringBuilder sb)
    {
        // 获取任务组详细信息。
        sb.append("groupid:").append(groupId);
        sb.append(" groupname:").append(groupName);
        sb.append(" tasknum:").append(tasks.size());
        sb.append('\n');
        // Each task appends its own details after the header line.
        for (Map.Entry<Long, TaskFuture> entry : tasks.entrySet())
        {
            entry.getValue().getDetailInfo(sb);
        }
    }

    @Override
    public boolean isClosed()
    {
        return !open.get();
    }

    @Override
    public String name()
    {
        return groupName;
    }

    @Override
    public void setExecutor(ExecutorService executorParam)
    {
        this.executor = executorParam;
    }

    @Override
    public void setMaxAsyncTaskNum(int limit)
    {
        // The int is widened into the volatile long read by submit.
        this.maxAsyncTaskNum = limit;
    }

    @Override
    public AsyncTaskHandle submit(Runnable task)
    {
        return submit(task, "anonymous");
    }

    @Override
    public AsyncTaskHandle submit(Runnable task, String name)
    {
        return submit(task, name, null);
    }

    @Override
    public AsyncTaskHandle submit(Runnable task, TaskEndListener listener)
    {
        return submit(task, "anonymous", listener);
    }

    @Override
    public AsyncTaskHandle submit(Runnable task, String name, TaskEndListener listener)
    {
        if (!open.get())
        {
            AppLog2.error5("AsyncTaskGroup", groupName + " submit frobidden, because of task group closed.");
            return null;
        }

        // Example: with a limit of 3 and 3 tracked tasks, submit returns null; queued tasks count,
        // since entries leave only on end, cancel or failed submit.
        if (maxAsyncTaskNum > 0 && maxAsyncTaskNum <= tasks.size())
        {
            AppLog2.error5("AsyncTaskGroup", groupName + " submit forbidden because of task group maxlimit.");
            return null;
        }

        Future future = null;
        boolean failed = true;
        // createTask puts the entry in the map before executor.submit, so a task that ends at once
        // still finds its entry to remove.
        TaskFuture futureTask = createTask(task, name, listener);
        long taskId = futureTask.getTaskIdRef().get();
        try
        {
            future = executor.submit(futureTask);
            // Stored on the task so both cancel paths can reach the future.
            futureTask.setFuture(future);
            failed = false;
        }
        catch (RejectedExecutionException e)
        {
            // Only RejectedExecutionException is caught here; other exceptions propagate after the
            // finally block logs.
            AppLog2.error5("AsyncTaskGroup", groupName + " submit " + name + " taskid:" + taskId + "  rejected!" + e);
        }
        finally
        {
            if (future != null)
            {
                AppLog2.debug3("AsyncTaskGroup", groupName + " submit " + name + " taskid:" + taskId + " task succeed.");
            }
            else
            {
                AppLog2.error5("AsyncTaskGroup", groupName + " submit " + name + " taskid:" + taskId + " task failed!");
                // A null future counts as failure even when no exception was thrown.
                failed = true;
            }
        }

        if (failed)
        {
            // A failed task is unregistered, but the TaskFuture is still returned to the caller.
            tasks.remove(futureTask.getTaskIdRef().get());
        }

        return futureTask;
    }

    @Override
    public void pause()
    {
        if (open.get())
        {
            // Unlike close, pause sends nothing to the manager and never interrupts running tasks.
            open.set(false);

            cancelAllTasks(false);
        }
    }

    public void removeTask(long taskId)
    {
        // Removing an absent id only logs, so repeated calls are harmless.
        AsyncTaskHandle f = tasks.remove(taskId);
        if (f != null)
        {
            AppLog2.debug3("AsyncTaskGroup", groupName + " remove async task:" + taskId + " succeed.");
        }
        else
        {
            AppLog2.debug3("AsyncTaskGroup", groupName + " remove async task:" + taskId + " can not find it!");
        }
    }

    private TaskFuture createTask(Runnable runnable, String name, TaskEndListener listener)
    {
        // Each task gets its own composite around the group's end listener; a caller's listener is
        // added through addListenerFirst.
        CompositeTaskListener taskListenerRef = new CompositeTaskListener(taskListener);
        if (listener != null)
        {
            taskListenerRef.addListenerFirst(listener);
        }

        // Built with id -1 and this group as arguments; the real id is assigned in the loop below.
        TaskFuture f = taskFactory.scheduleTask(runnable, -1L, name, this);
        long taskId = 0;
        while (true)
        {
            taskId = nextTaskId();
            f.setTaskId(taskId);
            // put returns any task already under that id; it is put back and another id tried, so
            // a registered task keeps its entry.
            TaskFuture ff = tasks.put(taskId, f);
            if (ff != null)
            {
                // id already taken: put the previous task back and try another id
                tasks.put(taskId, ff);
                continue;
            }
            else
            {
                break;
            }
        }

        // The owner is attached only after the task holds its final id.
        f.setOwner(taskListenerRef);
        return f;
    }

    private long nextTaskId()
    {
        // Draws from taskIdGenerator with Long.MAX_VALUE as the bound, passing a filter that
        // accepts only ids absent from tasks.
        return IdUtils.nextId(taskIdGenerator, Long.MAX_VALUE, new Filter2<Long>()
        {
            @Override
            public boolean accept(Long item)
            {
                return !tasks.containsKey(item);
            }
        });
    }

}

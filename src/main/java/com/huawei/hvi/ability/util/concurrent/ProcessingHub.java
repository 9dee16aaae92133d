/*
 * Collects asynchronous tasks with their parameters, then launches them together and ties each
 * task's completion to a shared condition object. submitTask queues a wrapper and registers the
 * task's id, as a decimal string, with conditionTask. start() drains the queue and submits each
 * task with its saved params. A task reports completion through notifyTaskFinish, which matches
 * the same id string on the hub's conditionTask. conditionTask hands context creation to
 * onInstantiateContext and its execution to onProcess, so a subclass supplies both.
 */
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <Task1,Task2,Completable> --submit task--> Processing Hub --start task--> trigger --> WorkerThread
 *
 */
public abstract class ProcessingHub<ContextType> {
    public static final String TAG = "ProcessingHub";

    /**
     * 子类模板
     */
    public static abstract class AsyncTaskBaseForHub<ContextType> extends AsyncTaskBase<Object, Object, Object> {
        /**
         * Static counter shared by all hubs and task subclasses and starting at 1, so each
         * constructed task gets a distinct id within the process.
         */
        public static final AtomicInteger TASK_INDEX = new AtomicInteger(1);

        public final ProcessingHub<ContextType> taskHub;

        public final int taskId;

        public AsyncTaskBaseForHub(ProcessingHub<ContextType> taskHub) {
            this.taskHub = taskHub;
            taskId = TASK_INDEX.getAndIncrement();
        }


        public ContextType getHubContext() {
            // Reads the context held by the owning hub's conditionTask, so the task must have been
            // built with a non-null hub.
            return taskHub.conditionTask.getHubContext();
        }

        /**
         * 通知任务结束
         */
        public void notifyTaskFinish() {
            Logger.i(TAG, "Task finished:" + taskId);
            taskHub.taskFinished(this.taskId);
        }
    }

    public static class TaskWrapper<ContextType> {
        public AsyncTaskBaseForHub<ContextType> task;

        public Object[] params;

        public static <ContextType> TaskWrapper from(AsyncTaskBaseForHub<ContextType> task, Object... params) {
            TaskWrapper ret = new TaskWrapper();
            ret.task = task;
            ret.params = params;
            return ret;
        }
    }

    public final ConcurrentLinkedQueue<TaskWrapper> taskWrappers;

    public final ConditionTask<ContextType> conditionTask;

    public ProcessingHub() {
        super();
        this.taskWrappers = new ConcurrentLinkedQueue<>();
        this.conditionTask = new ConditionTask<ContextType>() {
            @Override
            public ContextType onInstantiateContext() {
                return ProcessingHub.this.onInstantiateContext();
            }

            @Override
            public void onExecute(ContextType contextType) {
                // The contextType argument is not used; onProcess receives
                // conditionTask.getHubContext() instead.
                ProcessingHub.this.onProcess(ProcessingHub.this.conditionTask.getHubContext());
            }
        };
    }

    private void taskFinished(int taskId) {
        // Uses the same decimal-string form of the id that submitTask registered, so the two keys
        // match.
        this.conditionTask.matchCondition(String.valueOf(taskId));
    }

    /**
     * 实例化此次运行的 上下文环境
     */
    public abstract ContextType onInstantiateContext();

    public abstract void onProcess(ContextType context);

    /**
     * 开始执行提交的任务
     */
    public void start() {
        // Each task is submitted with the params captured by submitTask. Each task is taken
        // off the queue as it is submitted, so the next batch starts with no tasks.
        TaskWrapper taskWrapper;
        while ((taskWrapper = taskWrappers.poll()) != null) {
            Logger.i(TAG, "start to execute task:" + taskWrapper.task.taskId);
            taskWrapper.task.submit(taskWrapper.params);
        }
        //重新开始接收任务
    }

    /**
     * 提交任务
     *
     * @param task   待执行的异步任务
     * @param params 任务入参
     * @return this
     */
    public ProcessingHub submitTask(AsyncTaskBaseForHub<ContextType> task, Object... params) {
        TaskWrapper taskWrapper = TaskWrapper.from(task, params);
        this.taskWrappers.add(taskWrapper);
        //此时注册条件
        this.conditionTask.registerCondition(String.valueOf(task.taskId));
        return this;
    }
}

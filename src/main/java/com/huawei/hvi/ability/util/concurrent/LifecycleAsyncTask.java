/*
 * Runs background work through an AsyncTaskAdapter whose callback forwards each stage to this
 * task: pre-execute, background, progress, result and cancel. When a Lifecycle is given, the task
 * gets an id and is stored in a static registry, and the callback keeps only that id and looks the
 * task up on every call. An observer drops the registry entry on ON_DESTROY. After that, every
 * callback finds nothing and does nothing, and doInBackground yields null. Without a Lifecycle,
 * the callback holds the task directly and the id is -1.
 */
package com.huawei.hvi.ability.util.concurrent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppLog2;
import unnamed.AsyncTaskAdapter;
import unnamed.BaseAsyncTask;

public abstract class LifecycleAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public static final String TAG = "LifecycleAsyncTask";

    /**
     * Shared by all instances, but only lifecycle-bound tasks draw from it, so their ids run 0, 1,
     * 2 in the order they are bound.
     */
    public static final AtomicLong idGenerator = new AtomicLong(0L);

    /**
     * Holds each bound task by id from construction until its lifecycle reaches ON_DESTROY; the
     * callbacks of bound tasks reach the task only through this map.
     */
    public static final ConcurrentHashMap<Long, Object> tasks = new ConcurrentHashMap<>();

    public final long taskId;

    public LifecycleAsyncTask(Lifecycle lifecycle) {
        if (null != lifecycle) {
            taskId = idGenerator.getAndIncrement();
            lifecycle.addObserver(new InnerLifecycleObserver(taskId));
            tasks.put(taskId, this);
            AppLog2.i(TAG, "register task:" + taskId);
        } else {
            taskId = -1L;
            AppLog2.i(TAG, "lifecycle is null");
        }

        // A bound task passes withLifecycle as true, so TaskCallback stores no reference to it and
        // must find it by taskId.
        adapter = new AsyncTaskAdapter<>(new TaskCallback<>(this, null != lifecycle, taskId));
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    /**
     * forwards callbacks to the task, looked up by id when bound to a lifecycle
     */
    public static class TaskCallback<Params, Progress, Result>
            implements AsyncTaskAdapter.AsyncTaskCallback<Params, Progress, Result> {

        public final LifecycleAsyncTask<Params, Progress, Result> task;

        public final long taskId;

        public TaskCallback(LifecycleAsyncTask<Params, Progress, Result> task,
                boolean withLifecycle, long taskId) {
            this.taskId = taskId;
            this.task = withLifecycle ? null : task;
        }

        @Override
        public Result doInBackground(Params... params) {
            BaseAsyncTask task = this.task;
            if (null == task) {
                // This lookup misses once ON_DESTROY has removed the id, which gives a null result
                // below.
                task = (LifecycleAsyncTask) getTasks().get(taskId);
            }
            return null != task ? (Result) task.onExecute(params) : null;
        }

        @Override
        public void onProgressUpdate(Progress... values) {
            BaseAsyncTask task = this.task;
            if (null == task) {
                task = (LifecycleAsyncTask) getTasks().get(taskId);
            }
            if (null != task) {
                task.onProgressUpdate(values);
            }
        }

        @Override
        public void onPreExecute() {
            BaseAsyncTask task = this.task;
            if (null == task) {
                task = (LifecycleAsyncTask) getTasks().get(taskId);
            }
            if (null != task) {
                task.onPreExecute();
            }
        }

        @Override
        public void onPostExecute(Result result) {
            // The result goes to onCallbackResult, not to an onPostExecute override.
            LifecycleAsyncTask task = this.task;
            if (null == task) {
                task = (LifecycleAsyncTask) getTasks().get(taskId);
            }
            if (null != task) {
                task.onCallbackResult(result);
            }
        }

        @Override
        public void onCancelled(Result result) {
            BaseAsyncTask task = this.task;
            if (null == task) {
                task = (LifecycleAsyncTask) getTasks().get(taskId);
            }
            if (null != task) {
                task.onCancelled(result);
            }
        }
    }

    public static class InnerLifecycleObserver implements LifecycleObserver {

        public final long taskId;

        public InnerLifecycleObserver(long taskId) {
            this.taskId = taskId;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            AppLog2.i(TAG, "remove async task id:" + taskId);
            // From here on, lookups by this id return null, so any later callbacks of the task are
            // skipped.
            getTasks().remove(taskId);
        }
    }
}

/*
 * Binds an async task to an optional androidx Lifecycle so it can be released when that lifecycle
 * is destroyed. With a lifecycle, the constructor takes a fresh id from a shared counter, stores
 * the task in a static id-to-task map, and registers an observer that removes the entry on
 * ON_DESTROY. The callback given to the delegate then holds only the id and looks the task up in
 * the map on every call. After removal the lookup returns null, so callbacks are skipped and
 * onExecute yields null. Without a lifecycle, the callback keeps a direct reference instead.
 */
package com.huawei.hvi.foundation.concurrent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppLog;
import unnamed.CallbackAsyncTask;
import unnamed.TaskProxy;

public abstract class LifecycleAsyncTask<Params, Progress, Result> extends TaskProxy<Params, Progress, Result> {
    public static final String TAG = "LifecycleAsyncTask";

    /**
     * getAndIncrement hands out unique ids across threads, starting at 0, so the first registered
     * task gets id 0.
     */
    public static final AtomicLong idCounter = new AtomicLong(0);
    /**
     * Holds the task strongly only until its lifecycle's ON_DESTROY removes the entry.
     */
    public static final ConcurrentHashMap<Long, Object> tasks = new ConcurrentHashMap<>();

    public final long taskId;

    public LifecycleAsyncTask(Lifecycle lifecycle) {
        if (lifecycle != null) {
            taskId = idCounter.getAndIncrement();
            lifecycle.addObserver(new InnerLifecycleObserver(taskId));
            tasks.put(taskId, this);
            AppLog.info(TAG, "register task:" + taskId);
        } else {
            // No map entry is made for -1, because this callback resolves the task through its
            // direct reference instead.
            taskId = -1;
            AppLog.info(TAG, "lifecycle is null");
        }
        // The flag tells the callback whether to drop the direct reference and resolve by id.
        delegate = new CallbackAsyncTask<>(new TaskCallback<>(this, lifecycle != null, taskId));
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    /**
     * Captures only the id, not the task, so the observer kept by the lifecycle does not pin the
     * task.
     */
    public static class InnerLifecycleObserver implements LifecycleObserver {
        public final long taskId;

        public InnerLifecycleObserver(long id) {
            taskId = id;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            AppLog.info(TAG, "remove async task id:" + taskId);
            tasks.remove(taskId);
        }
    }

    public static class TaskCallback<Params, Progress, Result> implements CallbackAsyncTask.TaskCallback<Params, Progress, Result> {
        // Null when the task is bound to a lifecycle; it is then looked up by id
        public final LifecycleAsyncTask<Params, Progress, Result> task;
        public final long taskId;

        /**
         * When hasLifecycle is true the task argument is discarded, so this callback never keeps
         * the task reachable after ON_DESTROY clears its map entry.
         */
        public TaskCallback(LifecycleAsyncTask<Params, Progress, Result> task, boolean hasLifecycle, long taskId) {
            this.taskId = taskId;
            this.task = hasLifecycle ? null : task;
        }

        @Override
        public void onPreExecute() {
            // Direct reference first, else map lookup; for example, task id 3 after ON_DESTROY
            // gives get(3) == null and onPreExecute2 is skipped.
            LifecycleAsyncTask task = this.task != null ? this.task : (LifecycleAsyncTask) getTasks().get(taskId);
            if (task != null) {
                task.onPreExecute2();
            }
        }

        @Override
        public Result onExecute(Params... params) {
            LifecycleAsyncTask task = this.task != null ? this.task : (LifecycleAsyncTask) getTasks().get(taskId);
            // A released task yields a null result rather than running its work.
            return task != null ? (Result) task.onExecute(params) : null;
        }

        @Override
        public void onProgressUpdate(Progress... values) {
            LifecycleAsyncTask task = this.task != null ? this.task : (LifecycleAsyncTask) getTasks().get(taskId);
            if (task != null) {
                task.onProgressUpdate2(values);
            }
        }

        @Override
        public void onPostExecute(Result result) {
            LifecycleAsyncTask task = this.task != null ? this.task : (LifecycleAsyncTask) getTasks().get(taskId);
            if (task != null) {
                task.onPostExecute2(result);
            }
        }

        @Override
        public void onCallbackResult(Result result) {
            LifecycleAsyncTask task = this.task != null ? this.task : (LifecycleAsyncTask) getTasks().get(taskId);
            if (task != null) {
                task.onCallbackResult(result);
            }
        }
    }
}

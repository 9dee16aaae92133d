/*
 * Records reading time and feature use per user and uploads them to a report endpoint. Records
 * normally go straight to TaskDbAdapter. While the uploading flag is set, they are held in
 * in-memory queues instead. persistPendingTasks drains those queues into the database, clears the
 * flag, and broadcasts a refresh. uploadTasks sets the flag under the instance lock on a pool
 * thread. uploadReadTime then moves earlier days to history, builds JSON with DurationCodec and
 * posts synchronously. On a success response it clears the uploaded rows before draining. The
 * empty-JSON, request-failed, response and exception paths each call persistPendingTasks.
 */
package com.torbedor.iReader.task;

import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import unnamed.DurationCodec;
import unnamed.FeatureTaskRecord;
import unnamed.HttpEventListener2;
import unnamed.HttpPoster;
import unnamed.ReadTask;
import unnamed.TaskDbAdapter;

public class TaskMgr {
    public static final String TAG = "TaskMgr";
    /**
     * Eager singleton, created when the class is initialized. getInstance just returns it.
     */
    public static TaskMgr sInstance = new TaskMgr();


    /**
     * Plain LinkedLists with no internal locking: the add and drain code touches them only while
     * holding the TaskMgr instance lock.
     */
    public Queue<ReadTask> todayReadTaskQueue = new LinkedList<>();
    public Queue<ReadTask> historyReadTimeQueue = new LinkedList<>();
    public Queue<FeatureTaskRecord> featureTaskQueue = new LinkedList<>();
    /**
     * Volatile so the unlocked pre-check in uploadTasks sees the latest value. It is set to true
     * only inside the lock, and cleared only in persistPendingTasks.
     */
    public volatile boolean uploading;

    public static TaskMgr getInstance() {
        return sInstance;
    }

    /**
     * Callers pass the current uploading flag as enqueue and hold the lock. The queue-or-database
     * choice and the add therefore cannot interleave with a drain.
     */
    private void cacheFeatureTask(FeatureTaskRecord task, boolean enqueue) {
        if (enqueue) {
            featureTaskQueue.add(task);
        } else {
            TaskDbAdapter.getInstance().insertFeatureTask(task);
        }
    }

    private void cacheTodayReadTask(ReadTask task, boolean enqueue) {
        if (enqueue) {
            todayReadTaskQueue.add(task);
        } else {
            TaskDbAdapter.getInstance().saveTodayReadTask(task);
        }
    }

    private void cacheHistoryReadTime(ReadTask task, boolean enqueue) {
        if (enqueue) {
            historyReadTimeQueue.add(task);
        } else {
            TaskDbAdapter.getInstance().saveHistroyReadTime(task);
        }
    }

    /**
     * Draining and clearing the flag happen in one critical section. Otherwise a record added
     * after the drain but before the flag clears would sit in a queue with nothing left to flush
     * it.
     */
    private void persistPendingTasks() {
        synchronized (this) {
            ReadTask readTask;
            while ((readTask = todayReadTaskQueue.poll()) != null) {
                cacheTodayReadTask(readTask, false);
            }
            while ((readTask = historyReadTimeQueue.poll()) != null) {
                cacheHistoryReadTime(readTask, false);
            }
            FeatureTaskRecord featureTask;
            while ((featureTask = featureTaskQueue.poll()) != null) {
                cacheFeatureTask(featureTask, false);
            }

            uploading = false;
        }

        // The broadcast is sent after the lock is released, so receivers never run while the
        // queues are held.
        LOG.d("请求阅读时长调用");
        Intent intent = new Intent();
        intent.setAction("action_refresh_read_time");
        PluginRely.sendLocalBroadCast(intent);
    }

    public void addFeatureTask(final int type) {
        final Date current = new Date(DATE.getFixedTimeStamp());
        // The record is sized to the number of feature columns, and exactly one bit is set in it.
        FeatureTaskRecord featureTask = new FeatureTaskRecord(current, TaskDbAdapter.FEATURE_COLUMNS.length);
        try {
            // DurationCodec maps the type to a column index and a bit value. Any Throwable from
            // the mapping or caching is logged and the record is dropped.
            int bitValue = DurationCodec.getFeatureBit(type);
            int index = DurationCodec.getFeatureIndex(type);
            featureTask.setFeatureBit(index, bitValue);
            synchronized (this) {
                cacheFeatureTask(featureTask, uploading);
            }
        } catch (Throwable e) {
            LOG.E(TAG, e.getMessage());
        }
    }

    /**
     * Returns at once without recording anything when no user name is set. A null or empty
     * bookPath is stored as "0", and the rest of the work runs later on ThreadPool.
     */
    public void addReadTask(String bookPath, final String bookId, final int readTimeInSeconds, final String bookName) {
        String name = Account.getInstance().getUserName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final String userName = name;
        final String bookPathF = TextUtils.isEmpty(bookPath) ? "0" : bookPath;
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    long fixedTimeStamp = DATE.getFixedTimeStamp();
                    Date current = new Date(fixedTimeStamp);
                    int readTime = readTimeInSeconds;
                    // One timestamp feeds two records. With readTimeInSeconds = 30, this one gets
                    // readTime 30 plus its encoded duration and follows the queue-or-database
                    // rule.
                    ReadTask readTimeTodayTaskInfo = newReadTask(current, userName, bookPathF, bookName, bookId, readTime);
                    readTimeTodayTaskInfo.setReadTime(readTime);
                    readTimeTodayTaskInfo.setEncryDuration(DurationCodec.getEncryDudation(readTime));
                    synchronized (TaskMgr.this) {
                        cacheTodayReadTask(readTimeTodayTaskInfo, uploading);
                    }
                    // The second record has readTime 0 and is written straight to the database,
                    // even while an upload is in progress.
                    ReadTask accumulateTime = newReadTask(current, userName, bookPathF, bookName, bookId, 0);
                    TaskDbAdapter.getInstance().saveTodayAcculateReadTime(accumulateTime);
                } catch (Throwable t) {
                    LOG.E(TAG, t.getMessage(), t);
                }
            }
        });
    }

    /**
     * A reading record of the given book for the user, holding seconds as plain readTime.
     */
    private static ReadTask newReadTask(Date date, String userName, String bookPath, String bookName, String bookId, int seconds) {
        ReadTask task = new ReadTask(date, bookName, bookPath);
        task.setUserName(userName);
        task.setBookId(bookId);
        task.setReadTime(seconds);
        return task;
    }

    /**
     * Reached only after DurationCodec accepts the server response. It removes the task rows for
     * uploadDate and the history rows covered by the posted JSON.
     */
    public void clearDBData(String userName, String uploadDate, String postJson) {
        TaskDbAdapter.getInstance().clearReadAndFeatureTask(uploadDate);
        TaskDbAdapter.getInstance().clearTodayHistroyReadtime(DurationCodec.getDataJson(postJson), userName, uploadDate);
        LOG.I(TAG, "task.db clear");
    }

    public void uploadTasks() {
        uploadTasks(Account.getInstance().getUserName());
    }

    public void uploadTasks(final String name) {
        // This unlocked check is only a cheap early exit. The check is repeated under the lock
        // because another submitted runnable may set the flag in between, so only one upload can
        // proceed.
        if (uploading || TextUtils.isEmpty(name)) {
            return;
        }
        // The URL parameters are captured on the calling thread, before the work moves to the
        // pool.
        final String urlParam = Account.getInstance().getUrlParam();
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (TaskMgr.this) {
                    if (uploading || TextUtils.isEmpty(name)) {
                        return;
                    }
                    uploading = true;
                }
                uploadReadTime(name, urlParam);
            }
        });
    }


    private void uploadReadTime(final String userName, String urlParam) {
        try {
            final String date = Util.getTimeFormatStr(new Date(DATE.getFixedTimeStamp()), "yyyy-MM-dd");
            // Before the JSON is built, rows from days before the formatted current day are moved
            // into history.
            TaskDbAdapter.getInstance().transferReadTimeBeforeToday2Histroy(userName, date);
            final String postJson = DurationCodec.getPostJson(userName, date);
            // An empty payload means there is nothing to send, so the queues are drained and the
            // flag is cleared immediately.
            if (TextUtils.isEmpty(postJson)) {
                persistPendingTasks();
                LOG.I(TAG, "postJson is empty");
                return;
            }
            LOG.I(TAG, "postJson \n" + postJson);
            Map<String, String> map = DurationCodec.buildParams(userName, postJson);
            HttpPoster poster = new HttpPoster(new HttpEventListener2() {
                @Override
                public void onHttpEvent(int msgType, Object object) {
                    switch (msgType) {
                        // request failed
                        case 0:
                            persistPendingTasks();
                            LOG.E(TAG, "doUpload fail");
                            break;
                        // string response received
                        case 5:
                            // A response that is not judged a success leaves the database rows for
                            // a later upload, but still drains the queues and releases the flag.
                            if (DurationCodec.isUploadSuccess((String) object)) {
                                clearDBData(userName, date, postJson);
                            }
                            persistPendingTasks();
                            LOG.I(TAG, "do Uploading success\n" + object);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Runs synchronously on this pool thread. The listener above is what eventually drains
            // the queues and clears uploading.
            poster.onPostSync(URL.appendURLParamNoSign(URL.URL_ACCOUNT_TASK_REPORT, urlParam), map);
            LOG.I(TAG, "do Uploading");
        } catch (Exception e) {
            // Any exception while building or posting still drains the queues and clears the flag,
            // so later uploadTasks calls are not turned away.
            persistPendingTasks();
            LOG.E(TAG, e.getMessage(), e);
        }
    }
}

/*
 * Keeps one front download task and a map of background download tasks keyed by each task's key,
 * all reached through the single instance from getInstance(). Public methods check the task and
 * its key on the calling thread, then hand the change to IreaderApplication.runOnUiThread;
 * removeBackgroundTask is the only public method that edits frontTask or the maps directly.
 * Starting the front task pauses running background tasks. When the front task reports completion,
 * a callback clears it and resumes paused background tasks and starts idle ones.
 * startBackgroundTaskInternal records each key it starts in executedBackgroundTasks so that the
 * same key is not started a second time.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 阅读顺序任务管理类
 *
 */
public final class ReadOrderTaskManager {

    /**
     * Private, so the only instance is the one created by InstanceHolder.
     */
    private ReadOrderTaskManager() {
    }

    private static final String TAGSE = "SERIALIZEDEPUB";

    // 任务状态
    private static final int STATUS_IDLE = 0;
    /**
     * These values are compared with SerializedEpubTask.getStatus(). Cancelled tasks are purged
     * rather than started, and running tasks are never restarted here.
     */
    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_PAUSED = 2;
    private static final int STATUS_CANCEL = 3;

    // 取消前台任务后发送的消息
    private static final int MSG_CANCELED_READORDER = 920004;

    // 缓存章数
    private int cacheChapNum = 1;

    // 一次最多缓存5章
    private static final int MAX_CACHE_CHAP_NUM = 5;

    // 前台阅读顺序任务
    private SerializedEpubTask frontTask;

    // 后台任务
    private HashMap<String, SerializedEpubTask> backgroundTasks = new HashMap<String, SerializedEpubTask>();

    // 已经执行的后台缓存任务
    private HashMap<String, SerializedEpubTask> executedBackgroundTasks = new HashMap<String, SerializedEpubTask>();

    /**
     * Created on the first getDownloadManager() call and kept for later calls.
     */
    private DownloadTaskManager3 downloadManager;



    /**
     * 前台任务开始下载
     *
     * @param serializedEpubTask
     */
    public void startFrontTask(final SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null) {
            return;
        }

        String key = serializedEpubTask.getKey();
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // setFrontTask queues the swap and startFrontTaskWithObserver queues the start. The start
        // relies on the two runnables running in the order submitted, so that frontTask already
        // holds this task when startFrontTaskInternal runs.
        setFrontTask(serializedEpubTask);
        startFrontTaskWithObserver(null);
    }

    /**
     * 添加后台任务
     *
     * @param serializedEpubTask
     */
    public void addBackgroundTask(final SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null) {
            return;
        }

        String key = serializedEpubTask.getKey();
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // This early skip runs on the calling thread. addBackgroundTaskInternal checks the map
        // again on the UI thread, because it may have changed in between.
        if (isInBackgroundTasks(serializedEpubTask)) {
            return;
        }

        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                addBackgroundTaskInternal(serializedEpubTask);
            }
        });
    }

    // 判断是否已经在后台任务里面
    private boolean isInBackgroundTasks(SerializedEpubTask serializedEpubTask) {
        // Callers reject a null task and an empty key before calling, so this throw only guards
        // other uses.
        if (serializedEpubTask == null || serializedEpubTask.getKey() == null) {
            throw new RuntimeException("ReadOrderTask or key can not be null");
        }

        String key = serializedEpubTask.getKey();
        return backgroundTasks.containsKey(key);
    }

    private void addBackgroundTaskInternal(final SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null || serializedEpubTask.getKey() == null) {
            return;
        }

        // 是前台任务
        if (frontTask != null && frontTask.getKey().equals(serializedEpubTask.getKey())) {
            // Adding the front task's key to the background demotes it. The given task is paused
            // and frontTask is cleared, so the task is stored below as a paused background task,
            // which resumeAllBackgroundTaskInternal can resume later.
            LOG.E(TAGSE, "addBackgroundTaskInternal equals frontReadOrderTask");
            serializedEpubTask.pause();
            frontTask = null;
        }

        // Duplicates by key are ignored, so the first task object stored for a key is the one
        // kept.
        if (backgroundTasks.containsKey(serializedEpubTask.getKey())) {
            return;
        }

        // 如果已经执行
        if (executedBackgroundTasks.containsKey(serializedEpubTask.getKey())) {
            return;
        }

        LOG.D(TAGSE, "addBackgroundTaskInternal");

        try {
            backgroundTasks.put(serializedEpubTask.getKey(), serializedEpubTask);
        } catch (ClassCastException e1) {
        }
    }

    /**
     * 添加前台任务
     *
     * @param serializedEpubTask
     */
    public void setFrontTask(final SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null) {
            return;
        }

        String key = serializedEpubTask.getKey();
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // If this key is already the front task, nothing is replaced, and a following
        // startFrontTaskWithObserver acts on the existing front task object.
        if (isFrontTask(serializedEpubTask)) {
            LOG.D(TAGSE, "setFrontTask  hasFrontTask::" + key);
            return;
        }

        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setFrontTaskInner(serializedEpubTask);
            }
        });
    }

    // 判断当前任务是否前台任务
    private boolean isFrontTask(SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null || serializedEpubTask.getKey() == null) {
            throw new RuntimeException("ReadOrderTask or key can not be null");
        }

        String key = serializedEpubTask.getKey();
        return frontTask != null && key.equals(frontTask.getKey());
    }

    private void setFrontTaskInner(SerializedEpubTask serializedEpubTask) {
        // A key already started in the background is handed to cancelTask, whose work runs later
        // on the UI thread. A key that is only queued is simply dropped from backgroundTasks, so
        // it is not also run as background work.
        if (executedBackgroundTasks.containsKey(serializedEpubTask.getKey())) {
            LOG.E(TAGSE, "setFrontTaskInner mHasExcuteBackgroundReadOrderTasks containsKey::"
                    + serializedEpubTask.getKey());
            cancelTask(serializedEpubTask.getKey());
        } else if (backgroundTasks.containsKey(serializedEpubTask.getKey())) {
            LOG.E(TAGSE, "setFrontTaskInner mBackgroundReadOrderTasks containsKey::" + serializedEpubTask.getKey());
            backgroundTasks.remove(serializedEpubTask.getKey());
        }

        if (frontTask != null) {
            LOG.E(TAGSE, "setFrontTaskInner mfrontReadOrderTask != null ");
            // The old front task's observers, including its own completion callback, are detached
            // before it is cancelled, so none of them remain on it.
            frontTask.deleteObservers();
            frontTask.cancel();
            frontTask = null;
        }

        frontTask = serializedEpubTask;

        // The completion callback ignores the success flag: on any report it clears frontTask and
        // resumes background work. The identity check against job skips a report from a task that
        // is no longer the front one, so a replaced task cannot clear its successor.
        frontTask.addObserverLast(new UpdateCallback() {

            @Override
            public void update(ObserverList job, boolean succss, Object arg) {
                if (frontTask != null && frontTask == job) {
                    frontTask.deleteObservers();
                    frontTask = null;
                    resumeAllBackgroundTasksOnUiThread();
                }
            }
        });
    }

    /**
     * The resume runs as a separate UI-thread runnable rather than inside the completion callback.
     */
    private void resumeAllBackgroundTasksOnUiThread() {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                resumeAllBackgroundTaskInternal();
            }
        });
    }

    private void resumeAllBackgroundTaskInternal() {
        ArrayList<SerializedEpubTask> cancledTasks = null;
        // Each background task is handled by status: paused tasks are resumed, idle tasks are
        // executed, cancelled tasks are purged, and running tasks are left alone.
        for (final SerializedEpubTask task : backgroundTasks.values()) {
            LOG.D(TAGSE, "resumeAllBackgroundTaskInternal");
            if (task == null) {
                continue;
            }
            int status = task.getStatus();
            if (status == STATUS_PAUSED) {

                LOG.E(TAGSE, "resumeAllBackgroundTaskInternal PAUSED::" + task.getKey());
                // Posting to the main looper makes the resume run after this loop ends. The
                // attached callback removes the key from both maps when the task reports.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        task.addObserverLast(new UpdateCallback() {

                            @Override
                            public void update(ObserverList job, boolean succss, Object arg) {
                                SerializedEpubTask task = (SerializedEpubTask) job;
                                task.deleteObservers();
                                executedBackgroundTasks.remove(task.getKey());
                                backgroundTasks.remove(task.getKey());
                            }
                        });
                        task.resume();
                    }
                });
            } else if (status == STATUS_IDLE) {
                LOG.D(TAGSE, "resumeAllBackgroundTaskInternal IDLE::" + task.getKey());
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        task.addObserverLast(new UpdateCallback() {

                            @Override
                            public void update(ObserverList job, boolean succss, Object arg) {
                                SerializedEpubTask task = (SerializedEpubTask) job;
                                task.deleteObservers();
                                executedBackgroundTasks.remove(task.getKey());
                                backgroundTasks.remove(task.getKey());
                            }
                        });
                        task.execute();
                    }
                });
            } else if (status == STATUS_CANCEL) {
                // Cancelled tasks are gathered and removed only after the loop, because removing
                // from backgroundTasks while iterating its values() would throw
                // ConcurrentModificationException.
                if (cancledTasks == null) {
                    cancledTasks = new ArrayList<SerializedEpubTask>();
                }
                cancledTasks.add(task);
            }
        }

        if (cancledTasks != null) {
            for (SerializedEpubTask task : cancledTasks) {
                LOG.E(TAGSE, "resumeAllBackgroundTaskInternal CANCELED::" + task.getKey());
                task.deleteObservers();
                executedBackgroundTasks.remove(task.getKey());
                backgroundTasks.remove(task.getKey());
            }
        }
    }

    /**
     * Background tasks are paused before the front task starts or resumes. The caller's callback
     * is attached in those two cases and also to a front task that is already running. A
     * cancelled front task is discarded and the progress dialog hidden.
     */
    private void startFrontTaskInternal(UpdateCallback updateCallBack) {
        if (frontTask != null) {
            if (frontTask.getStatus() == STATUS_PAUSED) {
                LOG.E(TAGSE, "startFrontTaskInternal PAUSED ");
                // The background pause is queued as another UI-thread runnable, while resume()
                // below is called at once.
                pauseAllBackgroundTasksOnUiThread();
                if (updateCallBack != null) {
                    frontTask.addObserver(updateCallBack);
                }
                frontTask.resume();
            } else if (frontTask.getStatus() == STATUS_IDLE) {
                LOG.D(TAGSE, "startFrontTaskInternal IDLE ");
                pauseAllBackgroundTasksOnUiThread();
                if (updateCallBack != null) {
                    frontTask.addObserver(updateCallBack);
                }
                frontTask.execute();
            } else if (frontTask.getStatus() == STATUS_CANCEL) {
                LOG.E(TAGSE, "startFrontTaskInternal CANCELED ");
                APP.hideProgressDialog();
                frontTask.deleteObservers();
                frontTask = null;
            } else if (frontTask.getStatus() == STATUS_RUNNING) {
                LOG.E(TAGSE, "startFrontTaskInternal RUNNING:: " + frontTask.getKey());
                if (updateCallBack != null) {
                    frontTask.addObserver(updateCallBack);
                }
            }
        } else {
            // Reached when startFrontTaskWithObserver runs with no front task, for example after
            // the completion callback or the CANCEL branch has cleared it.
            LOG.E(TAGSE, "startFrontTaskInternal mfrontReadOrderTask == null ");
        }
    }

    private void pauseAllBackgroundTasksOnUiThread() {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                pauseAllBackgroundTaskInternal();
            }
        });
    }

    private void pauseAllBackgroundTaskInternal() {
        if (backgroundTasks != null) {
            LOG.D(TAGSE, "pauseAllBackgroundTaskInternal");
            ArrayList<SerializedEpubTask> tasks = null;
            Collection<SerializedEpubTask> values = backgroundTasks.values();
            Iterator<SerializedEpubTask> iterator = values.iterator();
            while (iterator.hasNext()) {
                SerializedEpubTask serializedEpubTask = iterator.next();
                // Only RUNNING tasks are paused. They are collected first and paused after the
                // scan, so any map change during pause() cannot disturb the iterator. Paused tasks
                // stay in both maps for resumeAllBackgroundTaskInternal.
                if (serializedEpubTask != null && serializedEpubTask.getStatus() == STATUS_RUNNING) {
                    if (tasks == null) {
                        tasks = new ArrayList<SerializedEpubTask>();
                    }
                    tasks.add(serializedEpubTask);
                }
            }

            if (tasks != null) {
                for (SerializedEpubTask readOrderTask : tasks) {
                    readOrderTask.pause();
                }
            }
        }

    }

    private void cancelFrontTaskInternal() {
        // A front task already in CANCEL is left alone, so a second cancel sends no second failure
        // notice or message.
        if (frontTask != null && frontTask.getStatus() != STATUS_CANCEL) {
            LOG.D(TAGSE, "cancelFrontTaskInternal");
            frontTask.cancel();
            // frontTask is read again in case cancel() reached the completion callback from
            // setFrontTaskInner, which sets it to null.
            if (frontTask != null) {
                frontTask.setChanged();
                frontTask.notifyObserversFail();
            }
            APP.sendEmptyMessage(MSG_CANCELED_READORDER);
        } else {
            LOG.E(TAGSE, "cancelFrontTaskInternal  fail");
        }
    }

    /**
     * 取消前台任务
     */
    public void cancelFrontTask() {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                cancelFrontTaskInternal();
            }
        });
    }

    /**
     * 取消特定任务
     */
    public void cancelTask(final String key) {
        if (StringUtil.isEmptyNull(key)) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                cancelTaskInternal(key);
            }
        });
    }

    private void cancelTaskInternal(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // A front key is routed to cancelFrontTask, which queues one more runnable, so the front
        // cancel happens after this runnable returns.
        if (frontTask != null && frontTask.getKey().equals(key)) {
            LOG.D(TAGSE, "cancelTaskInternal cancelFrontTask");
            cancelFrontTask();
            return;
        }

        if (backgroundTasks != null && backgroundTasks.containsKey(key)) {
            SerializedEpubTask task = backgroundTasks.get(key);
            // Observers are detached first, then the task is cancelled and its key dropped from
            // both maps here. A task already in CANCEL stays in the map until
            // resumeAllBackgroundTaskInternal purges it.
            if (task != null && task.getStatus() != STATUS_CANCEL) {
                LOG.D(TAGSE, "cancelTaskInternal cancelBackgroundTask");
                task.deleteObservers();
                task.cancel();
                backgroundTasks.remove(key);
                executedBackgroundTasks.remove(key);
            }
        }
    }

    /**
     * 取消错误码相同的所有后台任务
     */
    public void cancelAllBackgroundTask(final int errorCode) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tasks are matched on getErrorCode(), collected, and removed after the loop to
                // avoid ConcurrentModificationException. Example: with tasks whose codes are 3, 5
                // and 3 and an errorCode of 3, both code-3 tasks are cancelled and removed, and
                // the code-5 task stays.
                if (backgroundTasks != null && backgroundTasks.size() > 0) {
                    ArrayList<SerializedEpubTask> valuesList = null;
                    Collection<SerializedEpubTask> values = backgroundTasks.values();
                    for (SerializedEpubTask serializedEpubTask : values) {
                        if (serializedEpubTask.getErrorCode() == errorCode) {
                            if (null == valuesList) {
                                valuesList = new ArrayList<SerializedEpubTask>();
                            }
                            valuesList.add(serializedEpubTask);
                        }
                    }
                    if (null != valuesList) {
                        for (SerializedEpubTask readOrderTask : valuesList) {
                            LOG.D(TAGSE, "cancelAllBackgroundTask CANCELED::" + readOrderTask.getKey());
                            readOrderTask.deleteObservers();
                            readOrderTask.cancel();
                            executedBackgroundTasks.remove(readOrderTask.getKey());
                            backgroundTasks.remove(readOrderTask.getKey());
                        }
                    }
                }
            }
        });
    }

    /**
     * 得到任务状态
     */
    public int getTaskStatus(String key) {
        ObservableTask task = getTask(key);
        if (task != null) {
            return task.getStatus();
        }
        // -1 lies outside the four status constants, so callers can tell a missing key apart from
        // STATUS_IDLE (0).
        return -1;
    }

    /**
     * 判断是否已经有对应任务
     */
    public boolean hasTask(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return false;
        }

        // executedBackgroundTasks is not consulted; startBackgroundTaskInternal only records keys
        // that it found in backgroundTasks.
        if (frontTask != null && frontTask.getKey().equals(key)) {
            return true;
        }

        return backgroundTasks != null && backgroundTasks.containsKey(key);
    }

    /**
     * 得到顺序任务
     */
    public SerializedEpubTask getTask(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return null;
        }
        // When a key is both the front task and in backgroundTasks, the front task object is
        // returned.
        if (frontTask != null && frontTask.getKey().equals(key)) {
            return frontTask;
        }
        if (backgroundTasks != null) {
            return backgroundTasks.get(key);
        }
        return null;
    }

    /**
     * 设置缓存章数
     *
     * @param cacheChapNum
     */
    public void setCacheChapNum(int cacheChapNum) {
        // Non-positive values are ignored and values above MAX_CACHE_CHAP_NUM are capped: 0 keeps
        // the current value, 3 gives 3, and 8 gives 5.
        if (cacheChapNum <= 0) {
            return;
        }
        this.cacheChapNum = cacheChapNum;
        if (cacheChapNum > MAX_CACHE_CHAP_NUM) {
            this.cacheChapNum = MAX_CACHE_CHAP_NUM;
        }
    }

    /**
     * 获取缓存章数目
     */
    public int getCacheChapNum() {
        return cacheChapNum;
    }

    /**
     * 前台任务开始下载
     *
     * @param serializedEpubTask
     */
    public void startFrontTask(final SerializedEpubTask serializedEpubTask, UpdateCallback updateCallback) {
        if (serializedEpubTask == null) {
            return;
        }

        String key = serializedEpubTask.getKey();
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // Same flow as the one-argument form. startFrontTaskInternal attaches updateCallback only
        // when the front task is PAUSED, IDLE or RUNNING.
        setFrontTask(serializedEpubTask);
        startFrontTaskWithObserver(updateCallback);
    }

    /**
     * 尝试开始后台阅读顺序任务， 如果任务不存在，则先添加
     */
    public void tryStartBackgroundTask(final SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null) {
            return;
        }

        String key = serializedEpubTask.getKey();
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // Both steps are queued. The start finds the task in backgroundTasks because the add is
        // submitted first. If the key is already stored, the add is skipped and the start acts on
        // the stored task.
        addBackgroundTask(serializedEpubTask);
        startBackgroundTaskOnUiThread(key);
    }

    /**
     * 移除后台任务
     *
     * @param serializedEpubTask
     */
    public void removeBackgroundTask(SerializedEpubTask serializedEpubTask) {
        if (serializedEpubTask == null) {
            return;
        }

        String key = serializedEpubTask.getKey();
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        // Runs on the calling thread, unlike the other map changes. It only detaches observers and
        // forgets the key; the task itself is neither cancelled nor paused.
        serializedEpubTask.deleteObservers();
        executedBackgroundTasks.remove(serializedEpubTask.getKey());
        backgroundTasks.remove(serializedEpubTask.getKey());

    }

    /**
     * 启动后台任务
     *
     * @param key
     */
    private void startBackgroundTaskOnUiThread(final String key) {
        if (StringUtil.isEmptyNull(key)) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startBackgroundTaskInternal(key);
            }
        });
    }

    private void startBackgroundTaskInternal(final String key) {

        // 如果前台任务正在下载，直接返回
        if (frontTask != null && frontTask.getStatus() == STATUS_RUNNING) {
            LOG.E(TAGSE, "startBackgroundTaskInternal fail");
            return;
        }

        if (StringUtil.isEmptyNull(key)) {
            LOG.E(TAGSE, "startBackgroundTaskInternal fail");
            return;
        }

        // A key already started here is not started again until its completion callback or a
        // cancel removes it.
        if (executedBackgroundTasks.containsKey(key)) {
            return;
        }

        final SerializedEpubTask task = backgroundTasks.get(key);

        if (task == null || task.getStatus() == STATUS_RUNNING) {
            LOG.E(TAGSE, "startBackgroundTaskInternal fail");
            return;
        }

        // The key is recorded before execute(). The callback below removes it from both maps once
        // this same task object reports.
        executedBackgroundTasks.put(key, task);

        task.addObserverLast(new UpdateCallback() {

            @Override
            public void update(ObserverList job, boolean succss, Object arg) {
                if (task != null && task == job) {
                    task.deleteObservers();
                    executedBackgroundTasks.remove(key);
                    backgroundTasks.remove(key);
                }
            }
        });
        LOG.D(TAGSE, "startBackgroundTaskInternal");
        task.execute();

    }

    /**
     * 前台任务开始下载
     *
     * @param updateCallBack
     */
    public void startFrontTaskWithObserver(final UpdateCallback updateCallBack) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                startFrontTaskInternal(updateCallBack);
            }
        });
    }

    public static class InstanceHolder {

        /**
         * Holder idiom: the JVM creates INSTANCE once, when InstanceHolder is first initialized,
         * which class loading makes thread-safe.
         */
        private static final ReadOrderTaskManager INSTANCE = new ReadOrderTaskManager();

        public static ReadOrderTaskManager getInstance() {
            return InstanceHolder.INSTANCE;
        }

    }

    public static ReadOrderTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 取得下载管理类
     */
    public DownloadTaskManager3 getDownloadManager() {
        // Created on first use and then reused.
        if (downloadManager == null) {
            downloadManager = new DownloadTaskManager3();
        }
        return downloadManager;
    }

}

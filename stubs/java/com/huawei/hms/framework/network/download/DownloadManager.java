// Stand-in for the HMS network kit class DownloadManager: a small working download engine. Tasks live in memory (no task database), run on a fixed pool of taskNum threads and fetch over plain HTTP(S).
package com.huawei.hms.framework.network.download;

import android.content.Context;
import com.huawei.hms.framework.network.download.internal.constants.ExceptionCode;
import com.huawei.hms.framework.network.download.internal.core.DownloadTask;
import com.huawei.hms.framework.network.download.internal.core.DownloadTaskProcessor;
import com.huawei.hms.framework.network.download.internal.transporter.DownloadUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager {
    private static final Map<String, DownloadManager> MANAGERS = new ConcurrentHashMap<String, DownloadManager>();
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final String name;
    private final ExecutorService executor;
    private final DownloadUtils downloadUtils;
    private final Map<Long, DownloadTask> tasks = new LinkedHashMap<Long, DownloadTask>();

    public DownloadManager(Context context, String name, int taskNum, DownloadManagerBean bean) {
        this.name = name == null ? "default" : name;
        this.executor = Executors.newFixedThreadPool(Math.max(1, taskNum));
        DownloadManagerBean config = bean == null ? new DownloadManagerBean() : bean;
        this.downloadUtils = new DownloadUtils(config.getConnectTimeOut(), config.getReadTimeOut());
        DownloadManager old = MANAGERS.put(this.name, this);
        if (old != null && old != this) {
            old.destroy();
        }
    }

    public static DownloadManager getManager(String name) {
        return name == null ? null : MANAGERS.get(name);
    }

    public String getName() {
        return name;
    }

    /** Registers a task and answers its id; it starts with startTask. */
    public long createTask(DownloadTaskBean bean) throws DownloadException {
        if (bean == null || bean.getUrls().isEmpty() || bean.getFilePath() == null) {
            throw new DownloadException(ExceptionCode.PARAM_ERROR, "task has no url or file path");
        }
        long id = NEXT_ID.incrementAndGet();
        bean.setId(id);
        bean.setStatus(DownloadTaskBean.STATUS_WAITING);
        synchronized (tasks) {
            tasks.put(Long.valueOf(id), new DownloadTask(bean));
        }
        return id;
    }

    public void startTask(long taskId) throws DownloadException {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.get(Long.valueOf(taskId));
        }
        if (task == null) {
            throw new DownloadException(ExceptionCode.TASK_NOT_EXIST, "no task " + taskId);
        }
        if (task.getStatus() == DownloadTaskBean.STATUS_DOWNLOADING) {
            return;
        }
        task.setStatus(DownloadTaskBean.STATUS_WAITING);
        executor.execute(new DownloadTaskProcessor(executor, task, null, executor, downloadUtils));
    }

    public boolean resumeTask(long taskId) {
        try {
            startTask(taskId);
            return true;
        } catch (DownloadException e) {
            return false;
        }
    }

    public void pauseTask(long taskId) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.get(Long.valueOf(taskId));
        }
        if (task != null && task.getStatus() != DownloadTaskBean.STATUS_COMPLETED) {
            task.setStatus(DownloadTaskBean.STATUS_PAUSED);
        }
    }

    public void pauseTasks(List<Long> taskIds) {
        if (taskIds == null) {
            return;
        }
        for (Long id : taskIds) {
            if (id != null) {
                pauseTask(id.longValue());
            }
        }
    }

    public void pauseAll() {
        for (DownloadTaskBean bean : getAllTasks()) {
            pauseTask(bean.getId());
        }
    }

    /** Stops and forgets a task; its unfinished ".tmp" file is deleted. */
    public void cancelTask(long taskId) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.remove(Long.valueOf(taskId));
        }
        if (task != null) {
            task.setStatus(DownloadTaskBean.STATUS_PAUSED);
            String path = task.getTaskBean().getFilePath();
            if (path != null) {
                new File(path + ".tmp").delete();
            }
        }
    }

    public List<DownloadTaskBean> getAllTasks() {
        List<DownloadTaskBean> out = new ArrayList<DownloadTaskBean>();
        synchronized (tasks) {
            for (DownloadTask t : tasks.values()) {
                out.add(t.getTaskBean());
            }
        }
        return out;
    }

    /** The task with this id; tasks are kept in memory only, so null after a restart. */
    public DownloadTaskBean getTaskFromDB(long taskId) {
        synchronized (tasks) {
            DownloadTask t = tasks.get(Long.valueOf(taskId));
            return t == null ? null : t.getTaskBean();
        }
    }

    public boolean isHaveTask(long taskId) {
        return getTaskFromDB(taskId) != null;
    }

    public boolean isTaskPause(long taskId) {
        DownloadTaskBean bean = getTaskFromDB(taskId);
        return bean != null && bean.getStatus() == DownloadTaskBean.STATUS_PAUSED;
    }

    public void destroy() {
        pauseAll();
        synchronized (tasks) {
            tasks.clear();
        }
        executor.shutdownNow();
        MANAGERS.remove(name, this);
    }
}

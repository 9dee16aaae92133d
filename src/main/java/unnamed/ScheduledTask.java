/*
 * A periodic task run under a shared ReentrantLock. Each run checks whether interval seconds have
 * passed since preTime and flag is set. It then saves the current time and its JSON state to
 * PackageCacheStore under the task id. If the task was due, it dispatches data to
 * AlarmTaskManager. In remote mode, data is first treated as a URL; the fetched content replaces
 * it and the task switches to immediate mode before the same check.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class ScheduledTask implements Runnable {
    // 立即模式
    public static final int MODE_IMMEDIATE = 0;
    
    // 远程模式
    public static final int MODE_REMOTE = 1;
    
    /**
     * 任务Id
     */
    public int taskId;
    
    /**
     * 任务间隔,单位秒
     */
    public long interval = 0;
    
    /**
     * 前置时间。毫秒
     */
    public long preTime = 0l;
    
    /**
     * 版本号
     */
    public String version;
    
    /**
     * 数据信息，立即模式为消息内容，远程模式为配置地址
     */
    public String data;
    
    /**
     * 触发标志
     */
    public boolean flag = false;
    
    /**
     * 任务执行模式，0立即模式 1远程模式.
     */
    public int mode;
    
    /**
     * 所控制线程安全的锁
     */
    public ReentrantLock lock;
    
    public ScheduledTask(int taskId) {
        // Only the id is set here. The other fields keep their defaults until init is called.
        this.taskId = taskId;
    }
    
    /**
     * 远程模式
     */
    private void fetchRemoteData() {
        // A null or empty URL returns with nothing fetched, saved or dispatched.
        if (StringUtil.isEmptyNull(data)) {
            return;
        }
        String url = data;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest basehttp, int msgId, Object obj) {
                // 5：请求完成
                if (msgId == 5) {
                    // Only message 5 with a non-null body is handled. Other messages, or a null
                    // body, leave data and mode unchanged.
                    if (obj != null) {
                        data = (String) obj;
                        // Switching to immediate mode makes later executions use the fetched
                        // content directly instead of fetching again.
                        mode = MODE_IMMEDIATE;
                        
                        //查看下当前时间是否是符合条件的时间，如果符合的时间则执行
                        //isDue中有判断状态。所以顺序一起写
                        boolean trigger = isDue();
                        
                        //先保存当前时间，再处理业务。
                        saveState();
                        // The due check runs before saveState, because saveState resets preTime to
                        // now. Checked afterwards, the elapsed time would be near zero and the
                        // task would not be due.
                        if (trigger) {
                            AlarmTaskManager.getInstance().dispatchEventMsg(taskId, (int) interval, version, PackageCacheStore.getInstance()
                                    .getPath(String.valueOf(taskId)), data);
                        }
                    }
                }
            }
        });
        
        request.getUrlString(url);
    }
    
    /**
     * 是否到达触发时间点了
     */
    public boolean isDue() {
        long delta = System.currentTimeMillis() - preTime;
        // Interval is in seconds and preTime in milliseconds. For example, with interval 60 and
        // preTime 1,000,000, a clock of 1,060,001 gives 60,001 > 60,000, so the task is due if
        // flag is set. At exactly 1,060,000 it is not due. A false flag is never due.
        if ((delta > interval * 1000) && flag) {
            return true;
        }
        return false;
    }
    
    public String toJson() {
        String json = "";
        // The flag is stored as "Y" or "N", and the id under the key "task". A serialization error
        // is logged and an empty string is returned.
        try {
            JSONObject object = new JSONObject();
            object.put("task", taskId);
            object.put("interval", interval);
            object.put("version", version);
            object.put("preTime", preTime);
            object.put("flag", flag ? "Y" : "N");
            object.put("data", data);
            json = object.toString();
        } catch (Exception e) {
            LOG.e(e);
        }
        return json;
    }
    
    /**
     * 执行方法
     */
    public void execute() {
        //查看下当前时间是否是符合条件的时间，如果符合的时间则执行
        boolean isDue = isDue();
        // A mode other than 0 or 1 does nothing and saves no state.
        switch (mode) {
            case MODE_IMMEDIATE:// 立即模式
                //先保存当前时间，再处理业务。
                saveState();
                if (isDue) {
                    AlarmTaskManager.getInstance().dispatchEventMsg(taskId, (int) interval, version, PackageCacheStore.getInstance()
                            .getPath(String.valueOf(taskId)), data);
                }
                break;
            case MODE_REMOTE: // 远程模式
                fetchRemoteData();
                break;
        }
    }
    
    public void saveState() {
        preTime = System.currentTimeMillis();
        String json = toJson();
        PackageCacheStore.getInstance().save(String.valueOf(taskId), json);
    }
    
    public int getId() {
        return taskId;
    }
    
    public ReentrantLock getLock() {
        return lock;
    }
    
    public void init(long preTime, long interval, boolean flag, String version, String data, int mode) {
        this.preTime = preTime;
        this.interval = interval;
        this.flag = flag;
        this.version = version;
        this.data = data;
        this.mode = mode;
    }
    
    @Override
    public void run() {
        // With no lock set, run does nothing. Tasks that share one lock never execute at the same
        // time.
        if (lock != null) {
            lock.lock();
            try {
                execute();
            } finally {
                lock.unlock();
            }
        }
    }
    
    public void setLock(ReentrantLock lock) {
        this.lock = lock;
    }
}

/*
 * Collects rule and value log pairs, checks them against ApmDelegate flags, and queues accepted
 * pairs in pendingLogs under the shared lock, posting UploadTask or FlushTask work to the
 * AppServices worker. logException is the producer: it may wrap the value as JSON, buffers it in
 * the EventBuffer while the delegate's e flag is false, and otherwise appends it to pendingLogs.
 * onTick is the periodic consumer, posting uploads by age or size and clearing throttled after 30
 * minutes.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.apm.internal.ApmDelegate;

import java.util.LinkedList;

import org.json.JSONObject;

public class ApmLogManager implements AppServices.TickListener {

    /**
     * Queue size limit: onTick posts once pendingCount exceeds it, and logException posts when the
     * queue already holds this many before adding.
     */
    private static final int MAX_QUEUE_SIZE = 20;
    /**
     * 20 minutes in ms (1,200,000): the longest a non-empty queue waits between uploads, checked
     * on each tick.
     */
    private static final long LOG_UPLOAD_INTERVAL_20M = 20 * 60 * 1000L;
    /**
     * 30 minutes in ms (1,800,000) that throttled stays set before onTick clears it.
     */
    private static final long THROTTLE_LOGGING_TIME_30M = 30 * 60 * 1000L;
    public final LinkedList<StringPair> pendingLogs = new LinkedList<>();
    public volatile int pendingCount;
    /**
     * Starts at 0, so the first tick that sees pending entries always passes the 20-minute test.
     */
    public volatile long lastUploadTime;
    public static volatile ApmLogManager instance;
    public volatile JSONObject configJson;

    public volatile boolean throttled;
    public volatile long throttleStartTime;

    /**
     * Holds events logged before the delegate is ready, at most 41 of them, since one is polled
     * once more than 40 are held; onTick hands the buffer to FlushTask.
     */
    public volatile EventBuffer logCache;

    @Override
    public void onTick(long tick) {
        try {
            if (logCache != null) {
                EventBuffer logCache = this.logCache;
                if (!logCache.drained) {
                    if (((ApmDelegate.g) null).a.e) {
                        logCache.drained = true;
                    }
                    AppServices.WorkerHolder.worker.post(new FlushTask(logCache));
                }
            }

            long currentTime = System.currentTimeMillis();
            // Example: last upload 25 minutes ago with 3 pending posts; 5 minutes ago with 21
            // pending posts; 5 minutes ago with 20 pending does not.
            if ((currentTime - lastUploadTime > LOG_UPLOAD_INTERVAL_20M && pendingCount > 0)
                    || pendingCount > MAX_QUEUE_SIZE) { // 上次打印时间超过20分钟或者队列超过20条进行打印.
                lastUploadTime = System.currentTimeMillis();
                AppServices.WorkerHolder.worker.post(new UploadTask(this));
            }

            // 降级超过30分钟的话，恢复
            if (throttled && currentTime - throttleStartTime > THROTTLE_LOGGING_TIME_30M) {
                throttled = false;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers for ticks before the buffer is created, so a tick arriving in between finds
     * logCache null and skips the flush step.
     */
    public ApmLogManager() {
        AppServices.getInstance().addTickListener(this);
        logCache = new EventBuffer();
    }

    public static ApmLogManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApmLogManager();
                }
            }
        }

        return instance;
    }

    public static final Object lock = new Object();
    public static String TAG2 = Constants2.LOG_TAG;

    /* 应用日志*/
    public void logException(String ruleKey, String ruleValue, String sampleAdLogExceptionService, boolean isFilterLogEvent) {
        String rule = ruleKey;
        String value = ruleValue;
        try {
            if (TextUtils.isEmpty(rule) || TextUtils.isEmpty(value)) {
                return;
            }

            if (isFilterLogEvent) { // 日志过滤，log/exception等日志
                JSONObject data = null;
                // With filtering on, ruleValue must be JSON object text; anything else throws and
                // the outer catch drops the event.
                data = new JSONObject(ruleValue);
                data.put("log_type", "log_exception");
                if (sampleAdLogExceptionService != null) {
                    // Caps extraMessage at 10,240 chars: a 15,000-char message keeps only its
                    // first 10,240.
                    if (sampleAdLogExceptionService.length() > 10 * 1024) { // 大于10K的日志做截取处理
                        data.put("extraMessage", sampleAdLogExceptionService.substring(0, 10 * 1024));
                    } else {
                        data.put("extraMessage", sampleAdLogExceptionService);
                    }
                }
                value = data.toString();
            }
            ApmDelegate apmDelegate = ((ApmDelegate.g) null).a;

            if (!apmDelegate.e) { // 检查初始化是否完毕.
                if (logCache != null) {
                    EventBuffer logCache = this.logCache;
                    if (!logCache.drained) {
                        synchronized (logCache.events) {
                            if (logCache.events.size() > 40) {
                                logCache.events.poll();
                            }
                            logCache.events.add(new StringPair(rule, value));
                        }
                    }
                }
                return;
            }


            boolean isEventHit = apmDelegate.a(rule);
            boolean isServiceHit = false;
            if (apmDelegate.e && apmDelegate.d_3 != null) {
                isServiceHit = apmDelegate.d_3.getServiceSwitch(sampleAdLogExceptionService);
            }

            if (!isEventHit && !isServiceHit) {
                return;
            }

            //判断此时是否降级

            if (throttled) {
                return;
            }

            boolean shouldUpload = false;
            synchronized (lock) {
                // The size before the add decides the upload: with 20 already queued, adding the
                // 21st posts an upload and sets pendingCount to 21.
                final int queueSize = pendingLogs.size();
                if (queueSize >= MAX_QUEUE_SIZE) {
                    shouldUpload = true;
                }
                StringPair pair = new StringPair(rule, value);
                pendingLogs.add(pair);
                pendingCount = queueSize + 1;
            }
            if (shouldUpload) {
                lastUploadTime = System.currentTimeMillis();
                AppServices.WorkerHolder.worker.post(new UploadTask(ApmLogManager.this));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

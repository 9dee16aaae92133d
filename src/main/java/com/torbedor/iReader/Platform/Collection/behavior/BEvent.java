/*
 * Collects app analytics events and routes each one either to an immediate realtime upload or to a
 * queued batch log, with the work running on one background HandlerThread. init must run first. It
 * starts the worker, reads upload limits from preferences, creates the default queue and the
 * uploader, and schedules the repeating upload message; until it finishes, initialized stays false
 * and most entry points return at once. Event methods check the id and the keys, then post a
 * RealtimeEventUploader, add to the default queue, or add to a per-scene BehaviorEventQueue. Scene
 * configs live in a shared map keyed by scene number, and that number is also the Handler message
 * code that drives the scene's upload timer; exit saves the map to configPath and loadEventConfigs
 * reads it back.
 */
package com.torbedor.iReader.Platform.Collection.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.huawei.HWRely;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientDataUploadTask;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsEventNames;
import unnamed.BehaviorEventQueue;
import unnamed.BehaviorLogUploader;
import unnamed.LaunchTracker;
import unnamed.LogUploadConstants;
import unnamed.ParamsHolder;
import unnamed.ProcessUtils;
import unnamed.RealtimeEventUploader;
import unnamed.SessionEvent;
import unnamed.StatEvent;
import unnamed.StatisticsEvent;
import unnamed.UploadManager;

/**
 * Static-only facade: all state is held in static fields shared by every caller thread, and the
 * constructor throws so no instance can exist.
 */
public final class BEvent {
    /**
     * Marker key for non-realtime events. When the map holds it with value "true", the marker is
     * removed and the event goes into the default queue on the calling thread instead of being
     * posted to the worker.
     */
    public final static String CRASH_MARK = "crash_mark";
    public final static String TAG = "BEvent";
    /**
     * volatile so a true written by init on one thread is visible to event calls on other threads;
     * init sets it only after the worker, the paths and the limits are ready.
     */
    public volatile static boolean initialized;
    /**
     * Launch-event params kept while the account has no user name. They are drained by
     * repostColdLaunch or dropped by clearCacheEvent.
     */
    public static ArrayDeque<ParamsHolder> pendingColdLaunchEvents = new ArrayDeque<>();
    /**
     * Default queue for events that carry no scene config; created in init, so enqueue calls
     * before init would find it null.
     */
    public static BehaviorEventQueue eventManager;
    public static Context appContext;
    public static Handler workHandler;
    public static Handler mainHandler;
    public static HandlerThread workThread;
    public static String sLogPath;
    public static String configPath;
    /**
     * Scene number to the latest config for that scene. The keys double as Handler message codes
     * in trigUploadTimer.
     */
    public static ConcurrentHashMap<Integer, EventConfig> eventConfigs;
    /**
     * Scene number to that scene's own queue, created lazily the first time a configured event
     * arrives.
     */
    public static ConcurrentHashMap<Integer, BehaviorEventQueue> eventQueues;
    public static UploadManager uploader;

    public BEvent() {
        throw new AssertionError();
    }

    public static ConcurrentHashMap getEventConfigs() {
        return eventConfigs;
    }

    /**
     * Creates the map on first use. A second queue for the same scene replaces the first.
     */
    public static void addEventQueue(EventConfig eventConfig, BehaviorEventQueue queue) {
        if (eventQueues == null) {
            eventQueues = new ConcurrentHashMap<Integer, BehaviorEventQueue>();
        }
        eventQueues.put(eventConfig.getScene(), queue);
    }

    /**
     * Replaces the whole map and returns the new value so the caller can use it at once.
     */
    public static ConcurrentHashMap setEventConfigs(ConcurrentHashMap eventConfigs) {
        BEvent.eventConfigs = eventConfigs;
        return BEvent.eventConfigs;
    }

    public static UploadManager getUploader() {
        return uploader;
    }

    /**
     * Drops pending launch events without sending them.
     */
    public static void clearCacheEvent() {
        if (pendingColdLaunchEvents != null && !pendingColdLaunchEvents.isEmpty()) {
            pendingColdLaunchEvents.clear();
        }
    }

    /**
     * The event name goes in the scope slot with isInfo true and a null event id, which the info
     * path accepts. Realtime clicks go through RealtimeEventUploader(scope, map, true); other
     * clicks become StatEvents in the default queue.
     */
    public static void clickEvent(Map<String, String> params, boolean isRealTime, EventConfig eventConfig) {
        event(AnalyticsEventNames.userClick, true, null, params, isRealTime, eventConfig);
    }

    public static void restoreEventConfigs() {
        loadEventConfigs();
    }

    public static BehaviorEventQueue getEventManager() {
        return eventManager;
    }

    /**
     * Queued rather than realtime, with no params.
     */
    public static void event(String event) {
        event(event, null, false);
    }

    /**
     * 自定义事件，以JSON格式参数实时上传
     */
    @Deprecated
    public static void eventObject(String eventId, ArrayMap<String, Object> map) {
        // Ignored silently before init. Sends a JSON object shaped as {"event_id": id, "params":
        // {...}} at once rather than queuing it.
        if (!initialized) {
            return;
        }
        // The event is dropped after throwCustomCrash, whatever that call does.
        if (TextUtils.isEmpty(eventId)) {
            CrashHandler.throwCustomCrash(new IllegalArgumentException("eventId Could not be null"));
            return;
        }
        if (map != null) {
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    CrashHandler.throwCustomCrash(new IllegalArgumentException("event params key not be null"));
                    return;
                }
            }
        }
        RealtimeEventUploader dispatch;
        JSONObject json = null;
        String topic = null;
        // Only String, JSONArray and JSONObject values are kept; null values and other types are
        // skipped. A "topic" entry is cast to String and taken out of params. Example: {topic:"t",
        // a:"1", n:5} gives topic "t" and params {"a":"1"}.
        try {
            JSONObject params = new JSONObject();
            if (map != null && !map.isEmpty()) {
                Set<Map.Entry<String, Object>> sets = map.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        if (TextUtils.equals("topic", entry.getKey())) {
                            topic = (String) entry.getValue();
                            continue;
                        }
                        if (entry.getValue() instanceof String || entry.getValue() instanceof JSONArray || entry.getValue() instanceof JSONObject) {
                            params.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            JSONObject object = new JSONObject();
            object.put("event_id", TextUtils.isEmpty(eventId) ? "" : eventId);
            object.put("params", params);
            json = object;
        } catch (JSONException ex) {
            LOG.e("buildDataParams fail::", ex);
        }

        dispatch = new RealtimeEventUploader(topic, eventId, json);
        LOG.d("post realTime event... ");
        post(dispatch);
    }

    /**
     * Uses the same key checks and value filtering as eventObject, but the filtered params object
     * itself is the payload, with no event_id wrapper; the id and topic go to the uploader as
     * separate arguments along with the extra true flag.
     */
    @VersionCode(720)
    public static void eventObjectNew(String eventId, HashMap<String, Object> map) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            CrashHandler.throwCustomCrash(new IllegalArgumentException("eventId Could not be null"));
            return;
        }
        if (map != null) {
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    CrashHandler.throwCustomCrash(new IllegalArgumentException("event params key not be null"));
                    return;
                }
            }
        }
        RealtimeEventUploader dispatch;
        JSONObject json = null;
        String topic = null;
        try {
            JSONObject params = new JSONObject();
            if (map != null && !map.isEmpty()) {
                Set<Map.Entry<String, Object>> sets = map.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        if (TextUtils.equals("topic", entry.getKey())) {
                            topic = (String) entry.getValue();
                            continue;
                        }
                        if (entry.getValue() instanceof String || entry.getValue() instanceof JSONArray || entry.getValue() instanceof JSONObject) {
                            params.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            // No wrapper here; compare eventObject, which nests these params under "params" beside
            // "event_id".
            json = params;
        } catch (JSONException ex) {
            LOG.e("buildDataParams fail::", ex);
        }

        dispatch = new RealtimeEventUploader(topic, eventId, json, true);
        LOG.d("post realTime event... ");
        post(dispatch);
    }

    /**
     * 直接上传
     */
    public static void eventUc(Map<String, String> map) {
        // Skips the queues and the worker: the map goes straight to the uploader's singleUpload
        // from the calling thread.
        if (!initialized) {
            return;
        }
        getUploader().singleUpload(map);
    }

    /**
     * Saves scene configs, records an app_close event, then asks the worker to quit. When appEvent
     * is 1, the close event is queued directly on the calling thread. Any other value posts it to
     * the front of the main queue, so it runs before the quit Runnable that quitWorkThread posts
     * next on the same handler.
     */
    public static void exit(final int appEvent) {
        LOG.d("exit...");
        if (eventConfigs != null) {
            // Overwrites configPath with the whole map through Java serialization;
            // loadEventConfigs reads it back with ObjectInputStream. A failure is only logged, and
            // exit goes on.
            try (FileOutputStream fos = new FileOutputStream(configPath);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(eventConfigs);
            } catch (Exception ex) {
                LOG.e(ex);
            }
        }

        if (appEvent == 1) {
            enqueueAppCloseEvent(appEvent);
        } else if (mainHandler != null) {
            // Front of the queue, so this runs before the quit request that quitWorkThread adds at
            // the back of the same main handler.
            mainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    reportAppClose(appEvent);
                }
            });
        }
        quitWorkThread();
    }

    public static ConcurrentHashMap getEventQueues() {
        return eventQueues;
    }

    public static ConcurrentHashMap setEventQueues(ConcurrentHashMap eventQueues) {
        BEvent.eventQueues = eventQueues;
        return BEvent.eventQueues;
    }

    public static Context getAppContext() {
        // Falls back to APP's context when init has not yet stored one.
        if (appContext == null) {
            appContext = APP.getAppContext();
        }
        return appContext;
    }

    public static Handler getWorkHandler() {
        return workHandler;
    }

    public static void reportAppClose(int appEvent) {
        enqueueAppCloseEvent(appEvent);
    }

    /**
     * 初始化
     *
     * @param context 应用程序上下文
     */
    public synchronized static void init(Context context) {

        // synchronized, together with this check, makes repeated calls no-ops. A null context also
        // returns without doing anything.
        if (context == null || BEvent.initialized) {
            return;
        }
        try {
            // On API 28 and later the name comes from the application object; earlier versions use
            // ProcessUtils. Only the main process and its ":nocket" process go on to initialize.
            String processName = (Build.VERSION.SDK_INT >= 28) ? IreaderApplication.getInstance().getCurrProcessName() : ProcessUtils.Companion.getProcessName(APP.getAppContext());
            String packageName = IreaderApplication.getInstance().getPackageName();
            //直接返回
            if (!processName.equals(packageName) && !processName.equals(packageName + ":nocket")) {
                LOG.d("not UI or nocket process...");
                return;
            }
        } catch (Throwable e) {
            // If reading the process info fails, the failure is logged and init continues as if
            // the process were allowed.
            LOG.e(" get process info::", e);
        }
        LOG.d("init...");

        appContext = context.getApplicationContext();
        // Single background thread. Every Runnable given to post and every timer message runs
        // here, one at a time and in order.
        workThread = new HandlerThread("MobAnalysis", Process.THREAD_PRIORITY_BACKGROUND);
        // 开启debug模式上传日志不拦截该线程
        if (!LogUploadConstants.uploadEnabled) {
            CrashHandler.getInstance().wrapIgnoreThread(workThread);
        }
        workThread.start();

        // Message codes: 1 is the default periodic upload and 4 runs the uploader's batch upload;
        // 2, 3, 6 and 7 are scene uploads whose code is the scene number used as a key into
        // eventConfigs. An arg1 of 1 makes a tick schedule the same code again, so the chain keeps
        // going until the thread quits.
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        LOG.d("upload timer...");
                        // Each tick uploads only when LaunchTracker.allowUpload agrees, but
                        // rescheduling below happens either way.
                        if (LaunchTracker.allowUpload()) {
                            BehaviorLogUploader upload = new BehaviorLogUploader();
                            post(upload);
                        }
                        if (msg.arg1 == 1) {
                            // A zero interval is replaced with 15 * 60 * 1000 = 900000 ms, so the
                            // repeating tick never re-sends itself with no delay.
                            if (LogUploadConstants.UPLOAD_INTERVAL_MILLIS == 0) {
                                LogUploadConstants.UPLOAD_INTERVAL_MILLIS = 15 * 60 * 1000;
                            }
                            trigUploadTimer(LogUploadConstants.UPLOAD_INTERVAL_MILLIS, 1);
                        }
                        break;

                    case 4:
                        if (LaunchTracker.allowUpload() && getUploader() != null) {
                            getUploader().batchUpload();
                        }
                        break;
                    // Scenes 6 and 7 repeat after the config's delay when it is positive,
                    // otherwise after the global interval.
                    case 6:
                    case 7: {
                        EventConfig config = null;
                        if (getEventConfigs() != null) {
                            // msg.what is the scene number, so it is also the map key. A missing
                            // config gives null, and the uploader is built with null.
                            config = (EventConfig) getEventConfigs().get(msg.what);
                        }

                        if (LaunchTracker.allowUpload()) {
                            BehaviorLogUploader upload = new BehaviorLogUploader(config);
                            post(upload);
                        }

                        if (msg.arg1 == 1) {
                            long timer = LogUploadConstants.UPLOAD_INTERVAL_MILLIS;
                            if (config != null && config.getDelayTime() > 0) {
                                timer = config.getDelayTime();
                            }
                            trigUploadTimer(timer, 1, config);
                        }
                        break;
                    }
                    // Scene 3 uploads once per message and never reschedules itself, even when
                    // arg1 is 1.
                    case 3: {
                        EventConfig config = null;
                        if (getEventConfigs() != null) {
                            config = (EventConfig) getEventConfigs().get(msg.what);
                        }

                        if (LaunchTracker.allowUpload()) {
                            BehaviorLogUploader upload = new BehaviorLogUploader(config);
                            post(upload);
                        }
                        break;
                    }
                    case 2: {
                        // Scene 2 sends the SHOW_BOOK_STORE broadcast on every tick, before the
                        // upload check.
                        ActionManager.sendBroadcast(new Intent("SHOW_BOOK_STORE"));
                        EventConfig config = null;
                        if (getEventConfigs() != null) {
                            config = (EventConfig) getEventConfigs().get(msg.what);
                        }
                        if (LaunchTracker.allowUpload()) {
                            BehaviorLogUploader upload = new BehaviorLogUploader(config);
                            post(upload);
                        }
                        if (msg.arg1 == 1) {
                            // Without a stored config, or with a delay time that is not positive,
                            // the period is 300000 ms; otherwise its delay time is used.
                            long bsTimer = 300000L;
                            if (config != null && config.getDelayTime() > 0) {
                                bsTimer = config.getDelayTime();
                            }
                            trigUploadTimer(bsTimer, 1, config);
                        }
                    }
                }

            }
        };

        // Main-thread handler used by exit and quitWorkThread.
        mainHandler = new Handler(Looper.getMainLooper());
        eventManager = new BehaviorEventQueue();
        try {
            // Both files are in the cache directory: sLogPath holds event logs and configPath
            // holds the serialized config map.
            sLogPath = PATH.getCacheDir() + ".mob_analysis";
            configPath = PATH.getCacheDir() + "configs";

        } catch (Throwable e) {
            LOG.e("getExternalCacheDir fail", e);
            // The fallback sets only sLogPath. If it fails too, init returns with initialized
            // still false, so every event call stays a no-op.
            try {
                sLogPath = PATH.getCacheDir() + ".mob_analysis";
            } catch (Exception ex) {
                LOG.e("getCacheDir fail", e);
                return;
            }
        }

        FILE.createDir(sLogPath);
        // Limits are read from preferences with these defaults: network type "-1", single upload
        // 307200, MESSAGE_SIZE 100 from the "uploadintervaltime" key, 30 reserve days, and a
        // 900000 ms interval. Values saved by updateConfig reach these fields only on the next
        // init.
        LogUploadConstants.ALLOW_NETWORK_TYPE = SPHelperTemp.getInstance().getString("allownetworktype", "-1");
        LogUploadConstants.SINGLE_UPLOAD_SIZE = SPHelperTemp.getInstance().getLong("singleuploadsize", 307200L);
        LogUploadConstants.MESSAGE_SIZE = SPHelperTemp.getInstance().getInt("uploadintervaltime", 100);
        LogUploadConstants.RESERVE_DAYS = SPHelperTemp.getInstance().getInt("reservedays", 30);
        LogUploadConstants.UPLOAD_INTERVAL_MILLIS = SPHelperTemp.getInstance().getLong("uploadtimermillis", 900000L);
        // From here on, the event entry points stop returning early.
        initialized = true;
        uploader = new UploadManager();

        uploader.trigUploadTimer();
        postSessionEvent();
        // First default tick, with no delay and arg1 1, which starts the repeating cycle on code
        // 1.
        trigUploadTimer(0, 1);
        // Configs are read back on the worker, so the file read stays off the calling thread and
        // queues after the first tick.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                restoreEventConfigs();
            }
        });
    }

    /**
     * Same info-path routing as clickEvent, under the invest event name.
     */
    public static void investEvent(Map<String, String> params, boolean isRealTime, EventConfig eventConfig) {
        event(AnalyticsEventNames.investSyncRt, true, null, params, isRealTime, eventConfig);
    }

    public static HandlerThread getWorkThread() {
        return workThread;
    }

    public static ArrayDeque getColdLaunchQueue() {
        return pendingColdLaunchEvents;
    }

    /**
     * Pass-through to logLaunchEvent, which is used when draining pending launch events.
     */
    public static void relogLaunchEvent(Map params, boolean ask, EventConfig eventConfig) {
        logLaunchEvent(params, ask, eventConfig);
    }

    /**
     * The quit is posted to the main handler, so it runs after any work already queued there.
     * quitSafely lets messages already due finish and discards delayed ones, which ends every
     * repeating upload timer.
     */
    public static void quitWorkThread() {
        LOG.d("Call destroy()");
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getWorkThread() != null) {
                        if (Build.VERSION.SDK_INT >= 18) {
                            try {
                                getWorkThread().quitSafely();
                            } catch (Throwable e) {
                                LOG.e("quitSafely：", e);

                            }
                        } else {
                            getWorkThread().quit();
                        }
                    }
                }
            });

        }

    }

    //加载需要在应用启动后上传的事件日志的配置
    public static void loadEventConfigs() {
        // Replaces eventConfigs with the contents of the file. Only configs marked runOnAppStart
        // get their log directory made and an immediate timer. Any exception, such as a file
        // holding another type, is logged, and the earlier map stays in place if the read itself
        // failed.
        try {
            if (!FILE.isExist(configPath)) {
                return;
            }

            try (FileInputStream fis = new FileInputStream(configPath);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                eventConfigs = (ConcurrentHashMap<Integer, EventConfig>) ois.readObject();
            }
            if (eventConfigs != null) {
                Collection<EventConfig> configs = eventConfigs.values();
                for (EventConfig config : configs) {
                    if (config != null && config.runOnAppStart()) {
                        FILE.createDir(config.getLogPath());
                        if (eventConfigs == null) {
                            eventConfigs = new ConcurrentHashMap<Integer, EventConfig>();
                        }
                        eventConfigs.put(config.getScene(), config);
                        // Zero delay with arg1 1, so scenes 2, 6 and 7 then keep rescheduling
                        // themselves from the handler.
                        trigUploadTimer(0, 1, config);
                    }

                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Sends the launch event through the info path, then calls APP.setColdLaunch(false). The log
     * line calls map.toString(), so map must not be null.
     */
    public static void logLaunchEvent(Map<String, String> map, boolean ask, EventConfig config) {
        event(AnalyticsEventNames.launch, true, null, map, ask, config);
        LOG.D(TAG, "launchkEvent map = " + map.toString() + ", userName = " + Account.getInstance().getUserName());
        APP.setColdLaunch(false);
    }

    /**
     * Each lifecycle hook records a pageInfo event with the class name as the id and one lifeCycle
     * param. The event is built and queued on the worker. A null argument is logged and ignored,
     * and so is a call made before init.
     */
    public static void onActivityCreate(Activity activity) {
        if (activity == null) {
            LOG.d("activity Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("lifeCycle", "onActivityCreate");
        } catch (ClassCastException e) {

        }

        postEvent("pageInfo", activity.getClass().getName(), param);
    }

    /**
     * Same as onActivityCreate, with lifeCycle set to onActivityPause.
     */
    public static void onActivityPause(Activity activity) {
        if (activity == null) {
            LOG.d("activity Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeCycle", "onActivityPause");
        postEvent("pageInfo", activity.getClass().getName(), param);
    }

    /**
     * Same as onActivityCreate, with lifeCycle set to onActivityResume.
     */
    public static void onActivityResume(Activity activity) {
        if (activity == null) {
            LOG.d("activity Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeCycle", "onActivityResume");
        postEvent("pageInfo", activity.getClass().getName(), param);
    }

    /**
     * Fragment variants work like the activity ones but swallow any error raised while building or
     * posting the event.
     */
    public static void onFragmentCreate(Fragment fragment) {
        if (fragment == null) {
            LOG.d("fragment Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("lifeCycle", "onFragmentCreate");
            postEvent("pageInfo", fragment.getClass().getName(), param);
        } catch (Throwable e) {
        }
    }

    public static void onFragmentPause(Fragment fragment) {
        if (fragment == null) {
            LOG.d("fragment Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("lifeCycle", "onFragmentPause");
            postEvent("pageInfo", fragment.getClass().getName(), param);
        } catch (Throwable e) {
        }
    }

    public static void onFragmentResume(Fragment fragment) {
        if (fragment == null) {
            LOG.d("fragment Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("lifeCycle", "onFragmentResume");
            postEvent("pageInfo", fragment.getClass().getName(), param);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when ask is true. Sends a fixed page-switch record, with the current page as
     * fromID, through HWRely.onEvent rather than through this class's queues.
     */
    public static void onNaviClickEvent(boolean ask, int curPage) {
        if (!ask) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("toType", "0");
        map.put("toID", "11");
        map.put("toPageName", "轻阅读");
        map.put("fromID", curPage + "");
        LOG.D("LIGHT_READ_REPORT", map.toString());
        HWRely.onEvent(PluginRely.getCurrActivity(), "V023", map, true);
    }

    /**
     * Records a pageInfo event named after the view's class, in the same way as the activity
     * hooks.
     */
    public static void onPageEnd(View view) {

        if (view == null) {
            LOG.d("view Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeCycle", "onPageEnd");
        postEvent("pageInfo", view.getClass().getName(), param);
    }

    /**
     * Start counterpart of onPageEnd.
     */
    public static void onPageStart(View view) {

        if (view == null) {
            LOG.d("view Could not be null ");
            return;
        }
        if (!initialized) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeCycle", "onPageStart");
        postEvent("pageInfo", view.getClass().getName(), param);
    }

    /**
     * Queues the close event directly on the calling thread instead of posting it, so it does not
     * depend on the worker still running. eventManager must already exist, which means init has
     * run.
     */
    public static void enqueueAppCloseEvent(int appEvent) {
        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("type", appEvent + "");
        } catch (ClassCastException e) {

        }

        // The second argument true is passed through to enqueueEvent; regular events use the
        // one-argument form.
        AnalyticsEvent event = new AnalyticsEvent("eventInfo", "app_close", param);
        eventManager.enqueueEvent(event, true);
    }

    public static void post(Runnable r) {
        // If init never created the worker handler, the Runnable is dropped silently.
        if (workHandler != null) {
            workHandler.post(r);
        }
    }

    //发送客户端数据
    public static void postClientData() {
        // Uploads client data when the stored sign differs from the current one, or when imei_key
        // is false and imei_count_key is at most 3. Example: same sign, imei_key false and count 2
        // means the data is posted; with count 4 it is skipped. The count is not changed here.
        String clientDataSign = SPHelperTemp.getInstance().getString("clientdatasign", "");
        String clientDataSign2 = LaunchTracker.getClientDataSign(appContext);
        boolean imeiKey = SPHelperTemp.getInstance().getBoolean("imei_key", false);
        int imeiCount = SPHelperTemp.getInstance().getInt("imei_count_key", 0);
        if (!TextUtils.equals(clientDataSign, clientDataSign2) || (!imeiKey && imeiCount <= 3)) {
            LOG.d("postClientData...");
            post(new ClientDataUploadTask());
        }
    }

    public static void postEvent(final String eventScope, final String eventId, final Map<String, String> keymap) {
        // The AnalyticsEvent is built and queued on the worker, so the default queue is touched
        // from one thread.
        post(new Runnable() {

            @Override
            public void run() {
                AnalyticsEvent event = new AnalyticsEvent(eventScope, eventId, keymap);
                getEventManager().enqueueEvent(event);

            }
        });
    }

    /**
     * The uploader must exist when the Runnable runs, or getUploader() returns null.
     */
    public static void postUcEvent(final StatisticsEvent statisticsEvent) {
        post(new Runnable() {
            @Override
            public void run() {
                getUploader().enqueueEvent(statisticsEvent);
            }
        });
    }

    public static void postDelayed(Runnable r, long t) {
        // Delay is in milliseconds; nothing happens when the handler is missing.
        if (workHandler != null) {
            workHandler.postDelayed(r, t);
        }
    }

    public static void postInfoEvent(final String eventType, final String eventId, final String infoParam) {
        // Same as postEvent, but the params arrive as a prebuilt string.
        post(new Runnable() {

            @Override
            public void run() {
                AnalyticsEvent event = new AnalyticsEvent(eventType, eventId, infoParam);
                getEventManager().enqueueEvent(event);
            }
        });

    }

    public static void repostColdLaunch() {
        // Drains the pending launch events on the UI thread. Each one is logged as a realtime
        // launch event with no config, in the order it was added.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getColdLaunchQueue() == null && getColdLaunchQueue().isEmpty()) {
                    return;
                }
                while (!getColdLaunchQueue().isEmpty()) {
                    ParamsHolder params = (ParamsHolder) BEvent.getColdLaunchQueue().poll();
                    BEvent.relogLaunchEvent(params.params, true, null);
                }
            }
        });

    }

    public static void repostColdLaunchV2(String from, String launchKey, String reddot, Uri uri) {
        // The start type comes from APP.isAppColdStart: "Cold" or "Warm".
        repostColdLaunchV2(from, launchKey, reddot, APP.isAppColdStart() ? "Cold" : "Warm", uri);
    }

    /***
     * 暖启动时埋点
     */
    public static void repostWramLaunch(String from, String launchKey, String reddot, Uri uri) {
        // Reports a warm start at most once per day: cold starts are skipped, only the first warm
        // start counts, and the date is saved in CODE_WRAM_DATE before the report is sent.
        if (APP.isAppColdStart()) {
            return;
        }
        if (APP.firstWarmStart()) {
            int mLaunchDate = SPHelperTemp.getInstance().getInt("CODE_WRAM_DATE", 0);
            if (Util.isToday(mLaunchDate)) {
                return;
            }
            LOG.E(TAG, "repostWramLaunch : start report");
            SPHelperTemp.getInstance().setInt("CODE_WRAM_DATE", Util.getCurrDate());
            repostColdLaunchV2(from, launchKey, reddot, "Warm", uri);
        }
    }

    /**
     * 上报启动事件，用户名为空时先暂存到队列
     */
    public static void repostColdLaunchV2(String from, String launchKey, String reddot, String start, Uri uri) {
        LOG.E(TAG, "repostColdLaunchV2 : fromPage : " + from);
        // is_first is "1" only for the first call on a given day, as tracked by CODE_LAUNCH_DATE;
        // later calls the same day send "0". Example: a saved date from yesterday gives 1 and
        // stores today; a second call today gives 0.
        int mLaunchDate = SPHelperTemp.getInstance().getInt("CODE_LAUNCH_DATE", 0);
        boolean isFirst = !Util.isToday(mLaunchDate);
        if (isFirst) {
            SPHelperTemp.getInstance().setInt("CODE_LAUNCH_DATE", Util.getCurrDate());
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action_type", "launch");
        map.put("launch_type", Util.fixLaunchType(uri, from));
        // An empty or null launch key is always sent as "".
        if (!TextUtils.isEmpty(launchKey)) {
            map.put("launch_key", launchKey);
        } else {
            map.put("launch_key", "");
        }
        map.put("is_first", String.valueOf(isFirst ? 1 : 0));
        map.put("start_type", start);
        map.put("reddot", reddot);
        map.put("station_uid", "S163092766487084");
        // With no user name yet, the params wait in pendingColdLaunchEvents until repostColdLaunch
        // drains them.
        if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
            LOG.D("launch2", "repostColdLaunch failed, wait userName");
            ParamsHolder params = new ParamsHolder(map);
            pendingColdLaunchEvents.add(params);
        } else {
            logLaunchEvent(map, true, null);
        }


    }

    public static void postSessionEvent() {
        // A new SessionEvent goes into the default queue on the worker; init calls this once just
        // before the first tick.
        post(new Runnable() {
            @Override
            public void run() {
                LOG.d("postSessionEvent...");
                getEventManager().enqueueEvent(new SessionEvent());
            }
        });
    }

    public static void setDebugEnabled(boolean enabled) {
        // This only matters for init's wrapIgnoreThread choice if it is set before init runs.
        LogUploadConstants.uploadEnabled = enabled;
    }

    public static void showEvent(Map<String, String> params, boolean isShown, EventConfig eventConfig) {
        // isShown chooses both the name and the realtime flag: true sends userShownRt at once,
        // false queues userShown.
        if (isShown) {
            event(AnalyticsEventNames.userShownRt, true, null, params, isShown, eventConfig);
        } else {
            event(AnalyticsEventNames.userShown, true, null, params, isShown, eventConfig);
        }
    }

    public static void trigUploadTimer(long resetInterval, int timerState) {
        // Without a config, the message code is 1, the default periodic upload.
        trigUploadTimer(resetInterval, timerState, null);
    }

    /**
     * Writes preferences only. init copies them into LogUploadConstants, so changes take effect on
     * the next init. intervalTimer is saved under "uploadintervaltime", which init reads into
     * MESSAGE_SIZE, and uploadSpan is saved under "uploadtimermillis".
     */
    public static void updateConfig(long singleUploadSize, int reserveDays, int intervalTimer, String netType, long uploadSpan) {
        SPHelperTemp.getInstance().setLong("singleuploadsize", singleUploadSize);
        SPHelperTemp.getInstance().setLong("uploadtimermillis", uploadSpan);
        SPHelperTemp.getInstance().setInt("uploadintervaltime", intervalTimer);
        SPHelperTemp.getInstance().setString("allownetworktype", netType);
        SPHelperTemp.getInstance().setInt("reservedays", reserveDays);
    }


    /**
     * Wrapper with no params.
     */
    public static void event(String event, boolean realTime) {
        event(event, null, realTime);
    }

    /**
     * event日志埋点上传
     */
    public static void event(String event, String param) {
        // If param parses as a JSON object, its normalized text is queued under the "event" scope.
        // Otherwise it is wrapped as {"key": param}. Example: "{\"a\":1}" takes the JSON path,
        // while "abc" becomes the map {key:"abc"}.
        try {
            String str = new JSONObject(param).toString();
            event("event", event, str, false);
        } catch (Throwable e) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("key", param);
            event(event, map);
        }

    }

    public static void event(String event, int eventParam) {
        // The int is sent as its decimal string under "key".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", String.valueOf(eventParam));
        event(event, map);
    }

    public static void event(String event, HashMap<String, String> map) {
        event(event, map, false);
    }

    public static void event(String event, Map<String, String> map, boolean realTime) {
        // Checks run in this order: init, then a non-empty id, then non-empty keys; the first
        // failure drops the event. Realtime events are posted to the uploader; other events go to
        // the default queue.
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            CrashHandler.throwCustomCrash(new IllegalArgumentException("eventId Could not be null"));
            return;
        }

        if (map != null) {
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    CrashHandler.throwCustomCrash(new IllegalArgumentException("event params key not be null"));
                    return;
                }
            }
        }

        if (realTime) {
            RealtimeEventUploader dispatch = new RealtimeEventUploader(event, map);
            LOG.d("post realTime event... ");
            post(dispatch);
        } else {
            // The marker is removed from the caller's own map, and the event is queued on the
            // calling thread rather than on the worker.
            if (map != null && map.containsKey(CRASH_MARK) && map.get(CRASH_MARK).equals("true")) {
                map.remove(CRASH_MARK);
                AnalyticsEvent analyticsEvent = new AnalyticsEvent("eventInfo", event, map);
                eventManager.enqueueEvent(analyticsEvent);
            } else {
                postEvent("eventInfo", event, map);
            }

        }
    }

    public static void event(String event, ArrayMap<String, String> map) {
        event(event, map, false);
    }

    public static void event(String event, ArrayMap<String, String> map, boolean realTime) {
        // Goes to the six-argument form with a null scope, isInfo false and no config.
        event(null, false, event, map, realTime, null);
    }

    public static void event(final String scope, final boolean isInfo, String event, final Map<String, String> map, boolean realTime, final EventConfig eventConfig) {
        // isInfo changes the rules: an empty event id is allowed, realtime info sends use the
        // scope as their name, and queued info events become StatEvents with data format 2.
        // eventConfig is used only on the realtime branch.
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(event) && !isInfo) {
            CrashHandler.throwCustomCrash(new IllegalArgumentException("eventId Could not be null"));
            return;
        }
        if (map != null) {
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    CrashHandler.throwCustomCrash(new IllegalArgumentException("event params key not be null"));
                    return;
                }
            }
        }

        RealtimeEventUploader dispatch;
        if (realTime) {
            if (!isInfo) {
                dispatch = new RealtimeEventUploader(event, map);
            } else {
                dispatch = new RealtimeEventUploader(scope, map, true);
            }
            dispatch.setConfig(eventConfig);
            LOG.d("post realTime event... ");
            post(dispatch);
        } else {
            if (map != null && map.containsKey(CRASH_MARK) && map.get(CRASH_MARK).equals("true")) {
                map.remove(CRASH_MARK);
                AnalyticsEvent analyticsEvent = new AnalyticsEvent("eventInfo", event, map);
                eventManager.enqueueEvent(analyticsEvent);
            } else {
                if (isInfo) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Data format 2 is also the default used by the three-argument event
                            // when the config is null.
                            StatEvent statEvent = new StatEvent("", 2, scope, map);
                            getEventManager().enqueueEvent(statEvent);
                        }
                    });
                } else {
                    postEvent("eventInfo", event, map);
                }
            }
        }
    }

    public static void event(final String event, final String param, final EventConfig eventConfig) {
        // On the worker: with no config, the event goes to the default queue. With a config, it
        // goes to that scene's queue, which is made on first use, and the config replaces the
        // stored one for the scene. This method does not check initialized; post only drops the
        // event when no worker exists.
        post(new Runnable() {

            @Override
            public void run() {
                int dataFormat = eventConfig == null ? 2 : eventConfig.getDataType();
                StatEvent analyticsEvent = new StatEvent("", dataFormat, event, param);
                if (eventConfig != null) {
                    if (!TextUtils.isEmpty(eventConfig.getLogPath())) {
                        FILE.createDir(eventConfig.getLogPath());
                    }
                    if (getEventConfigs() == null) {
                        setEventConfigs(new ConcurrentHashMap<Integer, EventConfig>());
                    }
                    if (getEventQueues() == null) {
                        setEventQueues(new ConcurrentHashMap<Integer, BehaviorEventQueue>());
                    }

                    BehaviorEventQueue eventQueue = (BehaviorEventQueue) getEventQueues().get(eventConfig.getScene());
                    if (eventQueue == null) {
                        eventQueue = new BehaviorEventQueue(eventConfig);
                        addEventQueue(eventConfig, eventQueue);
                    }
                    //关键，使最近一条配置起作用
                    getEventConfigs().put(eventConfig.getScene(), eventConfig);
                    eventQueue.enqueueEvent(analyticsEvent);
                    // This works because trigUploadTimer uses the scene number as the message
                    // code. Example: two scene-6 events in a row: the first starts a timer, and
                    // the second sees it pending and does not start another chain.
                    if (!getWorkHandler().hasMessages(eventConfig.getScene())) {
                        trigUploadTimer(0, 1, eventConfig);
                    }
                } else {
                    getEventManager().enqueueEvent(analyticsEvent);
                }

            }
        });
    }

    /**
     * The message code is the config's scene, or 1 when there is no config. arg1 carries
     * timerState, and 1 tells the handler to reschedule after the tick. The message is taken from
     * Android's pool and delivered after resetInterval ms.
     */
    public static void trigUploadTimer(long resetInterval, int timerState, EventConfig eventConfig) {
        if (workHandler != null) {
            Message message = Message.obtain();
            message.arg1 = timerState;
            if (eventConfig != null) {
                message.what = eventConfig.getScene();
            } else {
                message.what = 1;
            }
            workHandler.sendMessageDelayed(message, resetInterval);
        }
    }

    public static void event(String scope, String event, String param, boolean isInfo) {
        // isInfo true sends the event at once. Otherwise the scope picks the queue: "event"
        // becomes eventInfo and "page" becomes pageInfo; any other scope is dropped without a log.
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            CrashHandler.throwCustomCrash(new IllegalArgumentException("eventId Could not be null"));
            return;
        }
        if (param == null) {
            CrashHandler.throwCustomCrash(new IllegalArgumentException("param Could not be null"));
            return;
        }

        if (isInfo) {
            RealtimeEventUploader dispatch = new RealtimeEventUploader(event, param);
            LOG.d("post realTime event... ");
            post(dispatch);
        } else {
            if (TextUtils.equals("event", scope)) {
                postInfoEvent("eventInfo", event, param);
            } else if (TextUtils.equals("page", scope)) {
                postInfoEvent("pageInfo", event, param);
            }

        }

    }

}

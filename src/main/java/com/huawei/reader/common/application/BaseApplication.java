/*
 * Base Android Application whose onCreate stores itself as the static instance and then, in a
 * fixed order, sets up SDK context, logging, the device id, default config, encryption,
 * networking, login, request services and DB config. Image memory limits, the default black/white
 * list and AES setup run afterwards on an emergency pool task, and crash, exception and ANR
 * monitoring run on a pooled task. getApp returns either this object or a host Application handed
 * over through MemStoreUtil when running as the listen SDK, and every init step that takes getApp
 * depends on that choice. quitApp fires an event and trims memory. terminateApp fires an event,
 * releases login, dispatch and downloads, finishes the top task and kills the process.
 */
package com.huawei.reader.common.application;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import androidx.multidex.MultiDex;

import com.huawei.anrsnap.exp.InvalidParamException;
import com.huawei.hvi.ability.component.init.AESConfig;
import com.huawei.hvi.ability.component.init.HVIAbilitySDK;
import com.huawei.hvi.ability.component.init.LogConfig;
import com.huawei.hvi.ability.component.store.mem.MemStoreUtil;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.hvi.ability.util.monitor.exception.ExceptionMonitor;
import com.huawei.reader.common.R;
import com.huawei.reader.common.account.LoginConfig;
import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.common.analysis.CrashHandler;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.common.interceptor.ResponseInterceptor;
import com.huawei.reader.common.start.engine.InitiateEngine;
import com.huawei.reader.http.base.RequestInterceptHelper;
import com.huawei.reader.http.config.DefaultConfigLoader;
import com.huawei.reader.utils.encrypt.HREncryptUtils;
import com.huawei.reader.utils.img.config.CommonMemorySizeCalculator;
import com.huawei.reader.utils.img.config.MemorySizeConfig;
import unnamed.ComponentManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.CastUtils;
import unnamed.TimeUtils3;
import com.huawei.reader.utils.system.BuildTypeConfig;
import com.huawei.reader.common.whitelist.BlackWhiteListMgr;
import unnamed.HrRequestSdk;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.common.account.LoginManager;
import unnamed.AnalysisHttpMonitor;
import unnamed.AnrTraceMonitor;
import unnamed.AppLifeCycleDispatcher;
import unnamed.HttpInterceptHelper;
import unnamed.TraversalManager3;
import unnamed.PhoneInfoUtils;

public abstract class BaseApplication extends Application implements IAppLifeCycle {
    public static final String TAG = "ReaderCommon_Application_BaseApplication";

    /**
     * 1048576 bytes (1024 * 1024) is the message file size at which AnrTraceMonitor switches
     * files.
     */
    public static final int MAX_ANR_MSG_FILE_SIZE = 1048576;
    /**
     * Number of the newest ANR message files kept.
     */
    public static final int MAX_MSG_HISTORY_COUNT = 2;
    /**
     * Number of the newest traces files kept.
     */
    public static final int MAX_TRACES_HISTORY_COUNT = 10;
    /**
     * Set by setInstance as the first step of onCreate; until then getInstance returns null, and
     * quitApp and terminateApp would throw on it.
     */
    public static BaseApplication instance;
    public boolean hasStartup = false;
    /**
     * Reset to false in every onCreate; otherwise changed only through setHasReported.
     */
    public boolean hasReported;
    public boolean switchForegroundJumpSplash = true;
    public HwAppInfo hwAppInfo;
    /**
     * Filled in onCreate in "yyyy-MM-dd HH:mm:ss" form.
     */
    public String startupTime;
    public static final String APP_LOG_TAG = "HwRead";
    public static final String LISTEN_SDK_APP_KEY = "listen_sdk_application";
    /**
     * Size of the AES IV buffer; entries of the resource array beyond 512 are ignored, and a
     * shorter array leaves the tail of the buffer unfilled.
     */
    public static final int AES_IV_LENGTH = 512;
    /**
     * Cached host Application, loaded lazily by getListenSdkApp.
     */
    public Application listenSdkApp;

    /**
     * The three ratios are paired with the memory limits in initMemorySizeCalculator; the pairing
     * is set there.
     */
    public static final int RATIO_MEM_2G = 100;

    public static final int RATIO_MEM_3G = 80;

    public static final int RATIO_MEM_4G = 200;

    @Override
    public Application getApp() {
        // In listen SDK mode, the host's Application replaces this one for every context-based
        // init below.
        if (ListenSdkUtils.isListenSDK()) {
            return getListenSdkApp();
        } else {
            return this;
        }
    }

    @Override
    public HwAppInfo getHwAppInfo() {
        return hwAppInfo;
    }

    public Application getListenSdkApp() {
        // The first call takes the object from MemStoreUtil and removes the entry, so later calls
        // rely on the cached field.
        if (listenSdkApp == null) {
            listenSdkApp = CastUtils.cast(MemStoreUtil.getObj(LISTEN_SDK_APP_KEY), Application.class);
            MemStoreUtil.remove(LISTEN_SDK_APP_KEY);
        }
        return listenSdkApp;
    }

    @Override
    public String getStartupTime() {
        return startupTime;
    }

    public boolean hasReported() {
        return hasReported;
    }

    @Override
    public boolean isHasStartup() {
        return hasStartup;
    }

    @Override
    public boolean isSwitchForegroundJumpSplash() {
        return switchForegroundJumpSplash;
    }

    public void doQuitApp(Map<String, Object> data) {
        Logger.i(TAG, "onQuitApp");
        // Calling onLowMemory makes AppLifeCycleDispatcher listeners release memory, just as a
        // system low-memory signal would.
        onLowMemory();
        CommentsUtils.setIsVerified(false);
    }

    @Override
    public void quitApp(Map<String, Object> data) {
        // The event is fired before the cleanup, so components see the quit while the app state is
        // still intact.
        ComponentManager.triggerEvent("xc_quit_app", new HashMap<>());
        // Goes through the static instance, so it relies on onCreate having already set it.
        instance.doQuitApp(data);
    }

    /**
     * Each cleanup that may throw is wrapped on its own, so a failing account release still lets
     * downloads be cleared. DispatchManager.destroy is not wrapped, so an exception there ends the
     * method before HRDownloadManagerUtil.clear.
     */
    public void releaseResources(Map<String, Object> data) {
        try {
            LoginManager.getInstance().release();
        } catch (Exception exception) {
            Logger.e(TAG, "LoginManager release error");
        }

        DispatchManager.destroy();

        try {
            HRDownloadManagerUtil.clear();
        } catch (Exception exception) {
            Logger.e(TAG, "DownloadManager clear error");
        }
    }

    @Override
    public void setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
    }

    @Override
    public void setHasStartup(boolean hasStartup) {
        this.hasStartup = hasStartup;
    }

    @Override
    public void setHwAppInfo(HwAppInfo hwAppInfo) {
        this.hwAppInfo = hwAppInfo;
    }

    @Override
    public void setSwitchForegroundJumpSplash(boolean switchForegroundJumpSplash) {
        this.switchForegroundJumpSplash = switchForegroundJumpSplash;
    }

    @Override
    public void terminateApp(Map<String, Object> data) {
        // Components receive the terminate event before any resources are released.
        ComponentManager.triggerEvent("xc_terminate_app", new HashMap<>());
        instance.releaseResources(data);
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        if (topActivity != null) {
            // RESULT_CANCELED goes to the caller; finishAffinity also finishes the activities
            // below it that share its affinity in the task.
            topActivity.setResult(Activity.RESULT_CANCELED);
            topActivity.finishAffinity();
        }

        // Killing the process is the final step, so the event, resource release and activity
        // finishing all run first.
        Process.killProcess(Process.myPid());
    }

    private void submitEmergencyTask() {
        // The emergency pool runs InitTask off the main thread, so the AES encrypter and image
        // memory limits may not be ready as soon as onCreate returns.
        ThreadPoolUtil.emergencySubmit(new InitTask());
    }

    private void initDbConfig() {
        // Each HVIAbilitySDK init below is guarded by its isXInit check, so a component the host
        // has already set up is not set up again.
        if (!HVIAbilitySDK.isDBConfigInit()) {
            HVIAbilitySDK.initDBConfig(null);
        }
    }

    private void initAesEncrypter() {
        if (!HVIAbilitySDK.isAESEncrypterInit()) {
            AESConfig aesConfig = AESConfig.build();
            byte[] temp = new byte[AES_IV_LENGTH];

            // Each int from the resource is cast to byte, which keeps only its low 8 bits, and the
            // copy stops at the shorter of the buffer and the array.
            int[] ivIntArray = ResourceUtils.getIntegerArray(R.array.secure_random);
            for (int i = 0, aesLength = Math.min(AES_IV_LENGTH, ivIntArray.length); i < aesLength; i++) {
                temp[i] = (byte) ivIntArray[i];
            }
            aesConfig.setAesInitIV(temp);

            HVIAbilitySDK.initAESEncrypter(aesConfig);
        }
    }

    private void initMemorySizeCalculator() {
        // Thresholds 2048, 3072 and 4096 are each added with a ratio, in ascending order.
        MemorySizeConfig.setMemorySizeCalculator(
            new CommonMemorySizeCalculator.Builder(getApp()).addMemLimit(2 * 1024, RATIO_MEM_3G).addMemLimit(3 * 1024,
                RATIO_MEM_2G).addMemLimit(4 * 1024, RATIO_MEM_4G).build());
    }

    private void initHrEncryptAbility() {
        Logger.i(TAG, "initHREncryptAbility");
        HREncryptUtils.init();
    }

    public static IAppLifeCycle getInstance() {
        if (null == instance) {
            // The error is only logged; callers still receive null and must check for it.
            Logger.e(TAG, "application instance is null");
        }
        return instance;
    }

    private void initLogger() {
        if (!HVIAbilitySDK.isLoggerInit()) {
            LogConfig logConfig = LogConfig.build();
            logConfig.setLogTag(APP_LOG_TAG);
            // hwAppInfo is dereferenced here, and onCreate never sets it, so it must already be
            // set when onCreate reaches initLogger.
            logConfig.setLogPath(hwAppInfo.getLogRoot());
            // Level 0 is used when the build type shows debug logs, and 1 otherwise.
            logConfig.setlogLevel(BuildTypeConfig.getInstance().showDebugLog() ? 0 : 1);

            HVIAbilitySDK.initLogger(logConfig);
        }
    }

    private void initLoginConfig() {
        LoginConfig.getInstance().setContext(getApp());
        LoginConfig.getInstance().setLoginType(LoginType.HMS_LOGIN);
    }

    private void initAnrMonitor() {
        // This also dereferences hwAppInfo; a blank log root is replaced inside AnrMonitorTask.
        ThreadPoolUtil.submit(new AnrMonitorTask(hwAppInfo.getLogRoot()));
    }

    private void initNetwork() {
        if (!HVIAbilitySDK.isNetworkInit()) {
            HVIAbilitySDK.initNetwork();
        }
    }

    private void initServices() {
        // The request SDK is initialised before the HTTP monitor and the response interceptor are
        // attached to request handling.
        HrRequestSdk.init();

        HttpInterceptHelper.getInstance()
            .registerHttpMonitor(new AnalysisHttpMonitor(), "REQUEST_INTERCEPTOR_IDENTIFIER_HWREAD");

        // 响应拦截
        RequestInterceptHelper.getInstance().setResponseInterceptor(new ResponseInterceptor());

        if (ListenSdkUtils.isListenSDK()) {
            // The host passes HwAppInfo under the key "HwAppInfo"; a non-empty app type becomes
            // both the app id and the X app id, and the entry is removed whether or not it was
            // used.
            HwAppInfo appInfo = CastUtils.cast(MemStoreUtil.getObj("HwAppInfo"), HwAppInfo.class);
            if (appInfo != null && !StringUtils.isEmpty(appInfo.getAppType())) {
                HrRequestSdk.getCommonRequestConfig().setAppId(appInfo.getAppType());
                HrRequestSdk.getCommonRequestConfig().setXAppId(appInfo.getAppType());
            }
            MemStoreUtil.remove("HwAppInfo");
        }
        // 预加载
        InitiateEngine.startLoad();
        HVIAbilitySDK.initRestClient();
    }

    public static void setInstance(BaseApplication instance) {
        BaseApplication.instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This must come first, because getApp and the static getInstance depend on it.
        setInstance(this);
        // MultiDex is installed before any other init step runs.
        MultiDex.install(getApp());
        AppContextHolder.init(getApp());
        if (!HVIAbilitySDK.isContextInit()) {
            HVIAbilitySDK.initContext(getApp());
        }
        TraversalManager3.getInstance().init(getApp());

        hasReported = false;
        startupTime = TimeUtils3.getCurrentTime("yyyy-MM-dd HH:mm:ss");

        // 日志工具
        initLogger();
        Logger.d(TAG, "onCreate initUdid");
        // 设备ID
        PhoneInfoUtils.initUdid();
        DefaultConfigLoader.load();
        initHrEncryptAbility();
        initNetwork();

        Logger.d(TAG, "onCreate initLoginConfig");
        initLoginConfig();

        initServices();

        initDbConfig();
        // Only the two background tasks come after DB config; everything before this point runs
        // synchronously on the calling thread.
        submitEmergencyTask();

        initAnrMonitor();

        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.i(TAG, "onLowMemory");
        // Low-memory and trim-memory signals are forwarded unchanged to the AppLifeCycleDispatcher
        // listeners.
        AppLifeCycleDispatcher.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.i(TAG, "onTrimMemory");
        AppLifeCycleDispatcher.getInstance().onTrimMemory(level);
    }

    public class InitTask implements Runnable {
        @Override
        public void run() {
            // Runs on the emergency pool: default black/white list, image cache limits, then the
            // AES encrypter with IV.
            BlackWhiteListMgr.initDefault();
            // 图片加载相关
            initMemorySizeCalculator();
            // AES 带IV版加密
            initAesEncrypter();
        }
    }

    /**
     * anr监控设置任务类
     */
    public class AnrMonitorTask implements Runnable {
        public static final String LOG_SUFFIX = "/log";
        public static final String ANR_LOG_DIR_NAME = "anr_log";
        public String logDir;

        public AnrMonitorTask(String logDir) {
            // A blank log root falls back to the files directory, e.g. "<filesDir>/log", and ANR
            // output then goes to "<filesDir>/log/anr_log".
            this.logDir = StringUtils.isBlank(logDir) ? (AppContextHolder.getFileDirPath() + LOG_SUFFIX) : logDir;
        }

        @Override
        public void run() {
            // The crash handler and exception monitor start in every app; trace monitoring is
            // skipped only in the himovie app.
            CrashHandler.getInstance().init();
            ExceptionMonitor.init();

            if (!ListenSdkUtils.isHimovieApp()) {
                File anrLogDir = new File(logDir, ANR_LOG_DIR_NAME);
                try {
                    // Every setting is applied before startMonitor; an InvalidParamException from
                    // any of them skips the rest, so monitoring does not start.
                    Logger.i(TAG, "Check trace file exist :" + AnrTraceMonitor.getInstance().checkTraceFileExist());
                    AnrTraceMonitor.getInstance().enableLoopDetector(true);
                    AnrTraceMonitor.getInstance().setOutputPath(anrLogDir);
                    AnrTraceMonitor.getInstance().setMaxAnrMsgFileSwitchSize(MAX_ANR_MSG_FILE_SIZE);
                    // 保存最新消息文件份数
                    AnrTraceMonitor.getInstance().setMaxMsgHistoryFileCount(MAX_MSG_HISTORY_COUNT);
                    // 保存最新traces文件份数
                    AnrTraceMonitor.getInstance().setMaxTracesHistoryFileCount(MAX_TRACES_HISTORY_COUNT);
                    AnrTraceMonitor.getInstance().startMonitor(AppContextHolder.getContext());
                } catch (InvalidParamException exception) {
                    Logger.e(TAG, "set anrDestDir error.");
                }
            }
        }
    }
}

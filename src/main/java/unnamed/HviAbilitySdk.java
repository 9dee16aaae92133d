/*
 * Static entry points that set up a shared SDK: application context, logging, network monitoring,
 * REST clients, database filtering, AES and crash handling. Most init methods configure a helper
 * such as AppContext2, AppLog2 or CryptoUtil2 and then set the matching flag in the shared
 * initStatus, which the is* methods report. initHttpConfig, initDeviceProtectedStorageContext and
 * the crash methods set no flag. initRestClient takes its context from AppContext2, so it belongs
 * after initContext.
 */
package unnamed;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.OkHttpClientGlobal;
import com.huawei.hvi.ability.component.db.DBConfig;
import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.init.AbilityInitStatus;

import java.util.concurrent.TimeUnit;

public final class HviAbilitySdk {
    /**
     * Log TAG
     */
    public static final String ABILITY_TAG = "HVIAbilitySDK";

    /**
     * The unit is minutes; the value is applied as the OkHttp timeout in initRestClient.
     */
    public static final int DEFAULT_TIMEOUT_MINUTES = 10;

    /**
     * Read once when the class loads; POOL_SIZE is twice this plus one, so 4 processors give 9,
     * and that value is passed to OkHttpClientGlobal.init.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 线程池大小
    public static final int POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * One status object shared by every init method and read by all the is* queries.
     */
    public static AbilityInitStatus initStatus =
            new AbilityInitStatus();

    //初始化网络
    public static void initNetwork() {
        NetworkChangeMonitor.init();
        initStatus.triggerNetworkInit();
    }

    // 初始化应用上下文
    public static void initContext(Context ctx) {
        // A null context throws. When getApplicationContext returns null, only the files directory
        // path is kept and the context flag is left unset, so isContextInit stays false.
        if (ctx == null) {
            throw new UnHandleException("invalid app context, it is null...");
        }
        Context appContext = ctx.getApplicationContext();
        if (appContext == null) {
            AppContext2.setFileDirPath(ctx.getFilesDir().getPath());
        } else {
            AppContext2.init(appContext);
            initStatus.triggerContextInit();
        }
    }

    /**
     * 通知直启完成
     */
    public static void notifyDirectBootComplete() {
        AppContext2.notifyDirectBootComplete();
    }

    /**
     * 直启状态下设置设备保护存储上下文
     */
    public static void initDeviceProtectedStorageContext(Context contextPe) {
        // Throws on null before anything is stored; SpUtils.init runs only after the protected
        // context is set, so this order is required.
        if (contextPe == null) {
            throw new UnHandleException("HVIAbility SDK not init correctly,DeviceProtectedStorageContext is null");
        }
        AppContext2.initDeviceProtectedStorageContext(contextPe);
        SpUtils.init();
    }

    //初始化http相关配置
    public static void initHttpConfig(HttpConfigBuilder configBuilder) {
        // A null builder is ignored, and no status flag tracks this setting.
        if (configBuilder == null) {
            return;
        }
        SslConfigManager.getInstance()
                .setCusHostNameVerifier(configBuilder.getCusHostNameVerifier());
        SslConfigManager.getInstance()
                .setDynamicConfig(configBuilder.getDynamicConfig());
    }

    public static boolean isRestClientInit() {
        return initStatus.isRestClientInit();
    }

    public static boolean isContextInit() {
        return initStatus.isContextInit();
    }

    public static boolean isAESEncrypterInit() {
        return initStatus.isAESEncrypterInit();
    }

    public static boolean isDBConfigInit() {
        return initStatus.isDBConfInit();
    }

    public static boolean isLoggerInit() {
        return initStatus.isLoggerInit();
    }

    public static boolean isThirdLoggerInit() {
        return initStatus.isThirdLoggerInit();
    }

    public static boolean isNetworkInit() {
        return initStatus.isNetworkInit();
    }

    public static void initRestClient() {
        // Uses whatever context AppContext2 holds at call time, which initContext supplies; the
        // OkHttp pool gets POOL_SIZE and a 10-minute timeout.
        HttpClientGlobalInstance.getInstance().init(AppContext2.getContext());
        OkHttpClientGlobal.init(POOL_SIZE, DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES);
        initStatus.triggerRestClientInit();
    }


    /**
     * 初始化Logger
     */
    public static void initLogger(LogConfig config) {
        // A null config falls back to LogConfig.build(); the overload taking a Logger3 sets the
        // same logger flag.
        LogConfig logConfig = (config == null ? LogConfig.build() : config);
        AppLog2.initialize(logConfig);
        initStatus.triggerLoggerInit();
    }

    /**
     * 初始化Logger
     *
     * @param ilog 注入的Logger
     */
    public static void initLogger(Logger3 ilog) {
        AppLog2.setOtherLogUtils(ilog);
        initStatus.triggerLoggerInit();
    }

    /**
     * 初始化第三方的Logger
     */
    public static Logger3 initThirdLogger(LogConfig config) {
        // A null config falls back to LogConfig.buildThird(), and the Logger3 returned is the one
        // AppLog2 created.
        LogConfig logConfig = (config == null ? LogConfig.buildThird() : config);
        Logger3 ret = AppLog2.initializeThird(logConfig);
        initStatus.triggerThirdLoggerInit();
        return ret;

    }

    /**
     * 初始化DBConfig相关配置
     */
    public static void initDBConfig(DBConfig dbConfig) {
        DBConfig dbConfig2 =
            (dbConfig == null ? DBConfig.build() : dbConfig);
        // Only the filtered-DB setting of the config is applied; null uses DBConfig.build().
        ConfigMgr.getInstance().setFilteredDB(dbConfig2.getFilteredDB());
        initStatus.triggerDBConfInit();
    }

    /**
     * 初始化CrashLog相关配置
     */
    public static void initCrashLog(String savePath, CrashExtInfoProvider extInfoProvider, final CrashListener listener) {
        // Only the save path is set here, while the overload taking a ready CrashReportConfig
        // leaves every setting to the caller; no crash overload sets an init flag.
        CrashReportConfig crashConfig = new CrashReportConfig.CrashConfigBuilder()
                .setSavePath(savePath)
                .builder();
        AppLog2.initializeCrashHandler(crashConfig, extInfoProvider, listener);
    }

    /**
     * 初始化CrashLog相关配置
     */
    public static void initCrashLog(String savePath, CrashExtInfoProvider extInfoProvider, final DebugCrasher debugCrasher) {
        CrashReportConfig crashConfig = new CrashReportConfig.CrashConfigBuilder()
                .setSavePath(savePath)
                .builder();
        AppLog2.initializeCrashHandler(crashConfig, extInfoProvider, null);
    }

    /**
     * 初始化AES加密相关配置
     */
    public static void initAESEncrypter(AesInitIvConfig config) {
        AesInitIvConfig ivConfig =
            (config == null ? AesInitIvConfig.build() : config);
        // The default config from build() is validated the same way; an invalid config throws and
        // leaves the AES flag unset.
        if (ivConfig.isValid()) {
            CryptoUtil2.init(ivConfig.getAesInitIV());
            initStatus.triggerAESEncrypterInit();
        } else {
            throw new IllegalArgumentException("invalid  AES Config!");
        }

    }

    /**
     * 添加Crash监听
     */
    public static void addCrashListener(final CrashListener crashListener) {
        // Listeners go straight to AppLog2 without checking whether crash handling was
        // initialised.
        AppLog2.addCrashListener(crashListener);

    }

    /**
     * 移除Crash监听
     */
    public static void removeCrashListener(final CrashListener crashListener) {
        AppLog2.removeCrashListener(crashListener);
    }

    /**
     * 获取当前版本号
     * @return 版本号
     */
    public static String getVersion() {
        // The version is a fixed literal in code, not read from build data.
        return "2.0.13.110";
    }

    /**
     * 初始化CrashLog相关配置
     *
     * @param crashConfig    崩溃日志配置信息
     * @param extInfoProvider    崩溃扩展信息提供类
     * @param listener 自定义崩溃处理
     */
    public static void initCrashLog(@NonNull CrashReportConfig crashConfig, final CrashExtInfoProvider extInfoProvider, final CrashListener listener) {
        AppLog2.initializeCrashHandler(crashConfig, extInfoProvider, listener);
    }
}

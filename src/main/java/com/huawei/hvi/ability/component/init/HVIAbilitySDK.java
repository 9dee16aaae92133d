package com.huawei.hvi.ability.component.init;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.OkHttpClientGlobal;
import com.huawei.hvi.ability.component.db.DBConfig;
import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.component.log.ILog;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.log.custom.GetCrashExtInfoCallback;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.HttpConfigBuilder;
import unnamed.PackageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * HVI KIT Init class
 *
 */
public final class HVIAbilitySDK {
    /**
     * log information tag
     */
    public static final String TAG = "HVIAbilitySDK";

    /**
     * Number of available processors, used to size the rest client pool<br>
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Sizes the rest client pool. For example, 8 processors give 8 * 2 + 1 = 17.
     */
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Keep-alive time of the rest client pool, in minutes<br>
     */
    public static final int KEEP_ALIVE_TIME = 10;

    /**
     * Cache HVI initStatus
     */
    public static AbilityInitStatus initStatus = new AbilityInitStatus();

    /**
     * Get SDK version
     *
     * @return String
     */
    public static String getVersion() {
        return "1.1.8.300";
    }

    /**
     * need call by application<br>
     * init  AES encrypter
     *
     * @param config AESConfig
     */
    public static void initAESEncrypter(AESConfig config) {
        AESConfig aesCfg = config;
        // A null config falls back to the default built from resources.
        if (aesCfg == null) {
            aesCfg = AESConfig.build();
        }

        // The check runs before AES128Encrypter.init. An invalid IV leaves both the encrypter and
        // the init status untouched.
        if (!aesCfg.isValid()) {
            throw new IllegalArgumentException("invalid  AES Config!");
        }

        AES128Encrypter.init(aesCfg.getAesInitIV());
        initStatus.triggerAESEncrypterInit();
    }

    /**
     * The method must be called by app when it started.
     *
     * @param context Context
     */
    public static void initContext(Context context) {
        if (context == null) {
            throw new UnHandleException("invalid app context, it is null...");
        }
        // Keeps the application context rather than the caller's context.
        AppContext.init(context.getApplicationContext());

        // Runs after AppContext.init and before the status flag. On a version mismatch it throws,
        // and context init is then not marked as done.
        checkModuleVersions();
        initStatus.triggerContextInit();
    }

    /**
     * initialize crash logs.
     *
     * @param crashRootDirPath String
     * @param callback GetCrashExtInfoCallback
     */
    public static void initCrashLog(String crashRootDirPath, GetCrashExtInfoCallback callback) {
        Logger.initializeCrashHandler(crashRootDirPath, callback);
    }

    /**
     * Init DB config
     *
     * @param dbConfig DBConfig
     */
    public static void initDBConfig(DBConfig dbConfig) {
        DBConfig dbConf = dbConfig;
        if (null == dbConf) {
            dbConf = DBConfig.build();
        }
        ConfigMgr.getInstance().setFilteredDB(dbConf.getFilteredDB());
        initStatus.triggerDBConfInit();
    }

    /**
     * Check other module
     */
    public static void checkModuleVersions() {
        Set<Integer> moduleVersions = new HashSet<>();
        for (Module module : Module.values()) {
            String metaKey = module.getMetaKey();
            if (StringUtils.isEmpty(metaKey)) {
                continue;
            }
            // A missing key reads as 0 and is skipped, so absent modules never cause a mismatch.
            int metaData = PackageUtils.getIntPackageMeta(metaKey, 0);
            Logger.i(TAG, metaKey + " : " + metaData);
            if (metaData != 0) {
                moduleVersions.add(metaData);
            }
        }

        // Only distinct non-zero codes count. For example, 3, 3 and missing passes, while 3 and 4
        // throws.
        if (moduleVersions.size() > 1) {
            Logger.w(TAG, "the version code of all the modules are not the same.");
            throw new UnHandleException("the version code of all the modules are not the same.");
        }

        Logger.i(TAG, "the version code of all the modules are the same.");
    }

    /**
     * Init logger
     *
     * @param logConfig LogConfig
     */
    public static void initLogger(LogConfig logConfig) {
        // A null config uses LogConfig.build(), which reads AppContext at that moment.
        Logger.initialize(logConfig == null ? LogConfig.build() : logConfig);
        initStatus.triggerLoggerInit();
    }

    /**
     * Init logger with a custom log utility
     *
     * @param logUtils ILog
     */
    public static void initLogger(ILog logUtils) {
        // The given log utility is passed on without a null check, and the status is marked
        // initialised regardless.
        Logger.setOtherLogUtils(logUtils);
        initStatus.triggerLoggerInit();
    }

    /**
     * Init third party logger
     *
     * @param logConfig LogConfig
     * @return ILog
     */
    public static ILog initThirdLogger(LogConfig logConfig) {
        ILog logger = Logger.initializeThird(logConfig == null ? LogConfig.buildThird() : logConfig);
        initStatus.triggerThirdLoggerInit();
        return logger;
    }

    /**
     * Initializing network
     */
    public static void initNetwork() {
        NetworkStartup.init();
        initStatus.triggerNetworkInit();
    }

    /**
     * Initializing http client
     *
     */
    public static void initRestClient() {
        // Idle connections are kept for KEEP_ALIVE_TIME, which is 10, in TimeUnit.MINUTES.
        OkHttpClientGlobal.init(MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MINUTES);
        initStatus.triggerRestClientInit();
    }

    /**
     * Init http config
     *
     * @param httpConfig HttpConfigBuilder
     */
    public static void initHttpConfig(HttpConfigBuilder httpConfig) {
        // A null config leaves the global HTTP settings unchanged.
        if (httpConfig == null) {
            return;
        }
        HttpGlobalConfig.getInstance().setCusHostNameVerifier(httpConfig.getCusHostNameVerifier());
        HttpGlobalConfig.getInstance().setDynamicConfig(httpConfig.getDynamicConfig());
    }

    /**
     * need call by application<br>
     * init device protected storage context<br>
     *
     * @param context Context
     */
    public static void initDeviceProtectedStorageContext(Context context) {
        if (context == null) {
            throw new UnHandleException("HVIAbility SDK not init correctly,DeviceProtectedStorageContext is null");
        }
        // The context is stored first because SPStoreUtil.init follows it. Unlike the other init
        // methods, this one records nothing in initStatus.
        AppContext.initDeviceProtectedStorageContext(context);
        SPStoreUtil.init();
    }

    /**
     * Notice the direct boot complete
     */
    public static void notifyDirectBootComplete() {
        AppContext.notifyDirectBootComplete();
    }

    /**
     * Is network init
     *
     * @return boolean
     */
    public static boolean isNetworkInit() {
        return initStatus.isNetworkInit();
    }

    /**
     * Is logger init
     *
     * @return boolean
     */
    public static boolean isLoggerInit() {
        return initStatus.isLoggerInit();
    }

    /**
     * Is context init
     *
     * @return boolean
     */
    public static boolean isContextInit() {
        return initStatus.isContextInit();
    }

    /**
     * Is restclient init
     *
     * @return boolean
     */
    public static boolean isRestClientInit() {
        return initStatus.isRestClientInit();
    }

    /**
     * Is aes encrypter init
     *
     * @return boolean
     */
    public static boolean isAESEncrypterInit() {
        return initStatus.isAESEncrypterInit();
    }

    /**
     * Is thirdLogger init
     *
     * @return boolean
     */
    public static boolean isThirdLoggerInit() {
        return initStatus.isThirdLoggerInit();
    }

    /**
     * Is dbConfig init
     *
     * @return boolean
     */
    public static boolean isDBConfigInit() {
        return initStatus.isDBConfInit();
    }
}

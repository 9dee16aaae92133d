/*
 * Drives start-up and shutdown for the app process. onCreate runs a fixed sequence of setup steps
 * on the calling thread. It then submits a DeferredInitTask through ThreadPoolUtil.emergencySubmit
 * for network and REST setup, login, SafetyDetect, white lists, memory sizing and permission tips.
 * Subclasses supply environment setup, module setup, the channel id and feedback. A static
 * instance field holds the active AppLifeCycle, and getInstance falls back to a logging proxy
 * whose calls return default values. quitApp and terminateApp each fire a component event first,
 * and terminateApp ends by killing its own process.
 */
package unnamed;

import com.huawei.reader.http.config.DefaultConfigLoader;
import com.huawei.reader.http.dns.DNKeeper;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.reader.common.comment.CommentsUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.utils.img.config.CommonMemorySizeCalculator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import com.huawei.reader.utils.app.AppStartStatusManager;

public abstract class AppLifeCycleImpl implements ListenAppLifeCycle {

    private static final String TAG = "ReaderCommon_Application_AppLifeCycle";

    public static final String APP_ID_KEY = "client/app_id";

    /**
     * Percentages paired with memory thresholds in initMemorySizeCalculator; MEM_PERCENT_HIGH is
     * paired with both the 4096 and 6144 thresholds.
     */
    public static final int MEM_PERCENT_LOW = 80;

    public static final int MEM_PERCENT_MID = 100;

    public static final int MEM_PERCENT_HIGH = 160;

    public static final int MEM_PERCENT_MAX = 200;

    /**
     * Process-wide slot written by setInstance and createEmptyInstance and read by getInstance.
     */
    public static AppLifeCycle instance;

    public static void setInstance(AppLifeCycle inst) {
        instance = inst;
    }

    /**
     * Application instance
     */
    public Application app;

    public AppLifeCycleImpl(@NonNull Application application) {
        this.app = application;
    }

    /**
     * Init environment
     */
    public abstract void initAppEnvironment(Application application);

    /**
     * Init modules
     */
    public abstract void initModules();

    /**
     * Interface get channel id
     *
     * @return channel id
     */
    @Override
    public abstract String getChannelId();

    /**
     * Interface to init feedback
     */
    @Override
    public abstract void initFeedback();

    /**
     * -----------------------------------实现的接口方法-----------------------------------------------
     */

    @SuppressWarnings("squid:S1172")
    @Override
    public void attachBaseContext(Context base) {
        // The base argument is not used; both MultiDex and AppContext2 are given the Application
        // held by AppContext3.
        MultiDex.install(AppContext3.getInstance().getApp());
        AppContext2.init(AppContext3.getInstance().getApp());
    }

    @Override
    public void onAccountChanged(String changeEvent) {
        // The event is fired with a fresh, empty parameter map, so listeners get only the event
        // name.
        Map<String, Object> map = new HashMap<>();
        ComponentManager.triggerEvent(changeEvent, map);
    }

    @Override
    public void onCreate() {
        // Subclass environment setup runs before every other step in onCreate.
        initAppEnvironment(app);
        TraversalManager3.getInstance().init(AppContext3.getInstance().getApp());
        // Resets the start-up status for this launch: marks it not yet reported and records the
        // start time as yyyy-MM-dd HH:mm:ss text.
        AppStartStatusManager.getInstance().setHasReported(false);
        AppStartStatusManager.getInstance().setStartupTime(TimeUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // initLogger, initNetwork and initAesEncrypter each skip their work when HviAbilitySdk
        // reports that part already initialised, so repeated calls do not reconfigure them.
        initLogger();
        DefaultConfigLoader.load();
        initHREncrypt();
        initNetwork();
        initAesEncrypter();
        initModules();
        // DNKeeper is initialised only after the subclass modules, using the service tag from
        // AnalysisUtil.
        DNKeeper.getInstance().init(AppContext3.getInstance().getApp(), AnalysisUtil.getServiceTag());
        // The remaining setup is only submitted here, so onCreate can return before the deferred
        // steps finish.
        submitEmergencyInit();
        HybridBridge.initLogger(new HyBridgeLoggerImpl());
        AppLog2.info3(TAG, "onCreate. Version: -1");
    }

    private void submitEmergencyInit() {
        ThreadPoolUtil.emergencySubmit(new DeferredInitTask());
    }

    private void initAesEncrypter() {
        if (!HviAbilitySdk.isAESEncrypterInit()) {
            AesInitIvConfig aesInitIvConfig = AesInitIvConfig.build();
            byte[] bytes = new byte[512];
            int[] secureRandom = ResUtils.getIntegerArray(AppContext2.getContext(), R.array.secure_random);
            // The IV buffer is always 512 bytes. Each resource int is cast to a byte, which keeps
            // its low 8 bits. Entries past 512 are ignored, and a shorter array leaves the tail
            // zero. For example, 300 entries fill bytes 0 to 299.
            int length = Math.min(512, secureRandom.length);
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) secureRandom[i];
            }
            aesInitIvConfig.setAesInitIV(bytes);
            HviAbilitySdk.initAESEncrypter(aesInitIvConfig);
        }
    }

    private void initMemorySizeCalculator() {
        // Each addMemLimit pairs a memory threshold with a percentage: 2048 with 80, 3072 with
        // 100, 4096 and 6144 with 160, and 8192 with 200. CommonMemorySizeCalculator decides how
        // the pairs are applied.
        MemoryConfig.setMemorySizeCalculator(new CommonMemorySizeCalculator.Builder(
                AppContext3.getInstance().getApp()).addMemLimit(2048, MEM_PERCENT_LOW)
                .addMemLimit(3072, MEM_PERCENT_MID).addMemLimit(4096, MEM_PERCENT_HIGH)
                .addMemLimit(6144, MEM_PERCENT_HIGH).addMemLimit(8192, MEM_PERCENT_MAX).build());
    }

    private void initHREncrypt() {
        AppLog2.info3(TAG, "initHREncryptAbility");
        SecureKeyUtils.init();
    }

    private void initLogger() {
        if (!HviAbilitySdk.isLoggerInit()) {
            LogConfig logConfig = LogConfig.build();
            logConfig.setLogTag("BooksApp");
            // Log level is 1 unless AdvertManager asks for debug logs, in which case it is 0.
            logConfig.setlogLevel(!AdvertManager.getInstance().showDebugLog() ? 1 : 0);

            FileLogConfig runtimeLog = FileLogConfig.build();
            runtimeLog.setMaxFileSize(4718592);
            // The runtime log keeps 5 backup files and the crash log keeps 2, with the same
            // maximum file size.
            runtimeLog.setMaxBackupIndex(5);
            logConfig.setRuntimeLogSize(runtimeLog);

            FileLogConfig crashLog = FileLogConfig.build();
            crashLog.setMaxFileSize(4718592);
            crashLog.setMaxBackupIndex(2);
            logConfig.setCrashLogSize(crashLog);

            HviAbilitySdk.initLogger(logConfig);
        }
    }

    @Override
    public void onLowMemory() {
        // Dispatcher listeners are told first; GlideProxy.get may return null, so Glide is only
        // cleared when present.
        AppLifeCycleDispatcher.getInstance().onLowMemory();
        final Glide glide = GlideProxy.get(AppContext2.getContext());
        if (glide != null) {
            glide.clearMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        AppLifeCycleDispatcher.getInstance().onTrimMemory(level);
        Glide glide = GlideProxy.get(AppContext2.getContext());
        // At level 20 the whole Glide memory cache is cleared first. At every level, when Glide is
        // present, trimMemory(level) also runs.
        if (level == 20 && glide != null) {
            glide.clearMemory();
        }
        if (glide != null) {
            glide.trimMemory(level);
        }
    }

    @Override
    public void quitApp(Map<String, Object> quitOption) {
        Map<String, Object> map = new HashMap<>();
        // quitOption is passed on to onQuit, which does not read it.
        ComponentManager.triggerEvent("xc_quit_app", map);
        onQuit(quitOption);
    }

    public void onQuit(Map<String, Object> quitOption) {
        AppLog2.info3(TAG, "onQuitApp");
        // Reuses onLowMemory, so dispatcher listeners are notified and Glide's memory cache is
        // cleared on quit.
        onLowMemory();

        // Clears the comment-verified flag, marks the process as not started for push handling and
        // sets the notification service id to 0.
        CommentsUtils.setIsVerified(false);
        PushMsgUtils2.setAppProcessStartStatus(false);
        PushNotificationUtils2.getInstance().updateServiceId(0);
    }

    public void releaseResources(Map<String, Object> quitOption) {
        // Login release and download clearing are each wrapped so a thrown exception is only
        // logged and the later steps still run. DispatchManager.destroy and unregisterSubscriber
        // have no such guard.
        try {
            LoginManager3.getInstance().release();
        } catch (Exception e) {
            AppLog2.error(TAG, "LoginManager release error");
        }

        DispatchManager.destroy();
        try {
            DownloadTaskManager.clearAll();
        } catch (Exception e) {
            AppLog2.error(TAG, "DownloadManager clear error");
        }
        TraversalManager3.getInstance().unregisterSubscriber();
    }

    @Override
    public void terminateApp(Map<String, Object> quitOption) {
        Map<String, Object> map = new HashMap<>();
        ComponentManager.triggerEvent("xc_terminate_app", map);
        releaseResources(quitOption);
        // The top activity may be null; then SafetyDetect uses the application context and no
        // activity is finished.
        Activity currentActivity = TraversalManager3.getInstance().getTopActivity();
        SafetyDetect.getClient((currentActivity != null) ? currentActivity : AppContext2.getContext()).releaseAntiFraud();
        if (currentActivity != null) {
            currentActivity.setResult(0);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity. The process is then killed anyway.
            currentActivity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * -----------------------------------非实现的接口方法---------------------------------------------------
     */

    /**
     * Init safety detect
     */
    private void initSafetyDetect() {
        String appId;
        Activity currentActivity = TraversalManager3.getInstance().getTopActivity();
        Context context = (currentActivity != null) ? currentActivity : AppContext2.getContext();
        // initAntiFraud
        if (AppSignatureChecker.isPhonePadVersion() || AppSignatureChecker.isEinkVersion()) {
            appId = AppConfig.fromContext(AppContext2.getContext()).getString(APP_ID_KEY);
        } else {
            appId = "YOUR_SAFETY_DETECT_APP_ID";
        }
        // The outcome arrives asynchronously and is recorded in AppStartStatusManager: true on
        // success, false on failure.
        SafetyDetect.getClient(context).initAntiFraud(appId)
                .addOnSuccessListener(new SuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AppLog2.info3(TAG, "SafetyDetect init onSuccess");
                        AppStartStatusManager.getInstance().setSafetyDetectInit(true);
                    }
                }).addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AppLog2.error3(TAG, "SafetyDetect init onFailure", e);
                        AppStartStatusManager.getInstance().setSafetyDetectInit(false);

                    }
                });
    }

    /**
     * Create empty instance
     *
     * @return empty instance whose methods do nothing
     */
    @SuppressWarnings("squid:S1604")
    public static AppLifeCycle createEmptyInstance() {
        try {
            // Every call on the proxy logs and returns ReflectUtils2's default value for the
            // method's return type. The proxy is stored in instance and returned. On
            // IllegalArgumentException or SecurityException the error is logged and the field's
            // current value is returned.
            instance = CastUtils.cast(
                    Proxy.newProxyInstance(
                            AppLifeCycle.class.getClassLoader(),
                            new Class[] {AppLifeCycle.class},
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    AppLog2.info3(TAG, "invoke: do nothing");
                                    return ReflectUtils2.getDefaultValue(method.getReturnType());
                                }
                            })
                    , AppLifeCycle.class);
        } catch (IllegalArgumentException | SecurityException e) {
            AppLog2.error(TAG, "getEmptyInstance has Exception");
        }
        return instance;
    }

    /**
     * Get application life cycle
     *
     * @return application life cycle
     */
    @NonNull
    public static AppLifeCycle getInstance() {
        // Before setInstance, callers get the empty proxy, and later calls see that stored proxy.
        return (instance == null) ? createEmptyInstance() : instance;
    }

    @SuppressWarnings("squid:S1172")
    public static class SslConfigProvider implements SslConfigManager.SslSocketFactoryProvider {

        public SslConfigProvider() {}

        @Override
        public SSLSocketFactory getSSLSocketFactory() {
            try {
                // Any exception is logged and null is returned in place of a factory.
                return SecureSSLSocketFactory.getInstance(AppContext2.getContext());
            } catch (Exception e) {
                AppLog2.error3(TAG, "set SSLSocketFactory to HttpGlobalConfig failed", e);
                return null;
            }
        }
    }

    /**
     * Non-static, so each task is bound to its enclosing AppLifeCycleImpl. It passes
     * AppLifeCycleImpl.this to the static run helpers, which reach the private init methods. Steps
     * run in this order: SDK defaults, network and REST, HA config, login, SafetyDetect, white
     * lists, memory sizing, permission tips.
     */
    public class DeferredInitTask implements Runnable {
        public DeferredInitTask() {
        }

        @Override
        public void run() {
            // 加载SDK内部默认配置
            DefaultConfigLoader2.load();
            runNetworkInit(AppLifeCycleImpl.this);
            AnalysisApi.initHAConfig();
            runLoginInit(AppLifeCycleImpl.this);
            runSafetyDetectInit(AppLifeCycleImpl.this);
            // 初始化一些内置的APP相关的白名单
            WhiteListManager.initDefault();
            runMemoryInit(AppLifeCycleImpl.this);
            PermissionTipManager.getInstance().init();
        }
    }

    /**
     * Each run helper only forwards to the matching private init method on the given instance.
     */
    public static void runNetworkInit(AppLifeCycleImpl impl) {
        impl.initNetworkAndRest();
    }

    public static void runLoginInit(AppLifeCycleImpl impl) {
        impl.initLogin();
    }

    public static void runSafetyDetectInit(AppLifeCycleImpl impl) {
        impl.initSafetyDetect();
    }

    public static void runMemoryInit(AppLifeCycleImpl impl) {
        impl.initMemorySizeCalculator();
    }

    private void initLogin() {
        // Login type is set to HMS before LoginManager3 is initialised.
        ConfigManager.getInstance().setLoginType(LoginType2.HMS_LOGIN);
        LoginManager3.getInstance().init();
    }

    private void initNetworkAndRest() {
        HttpConfig2.getInstance().setHttpProtocolConfig(new HttpConfig2.HttpProtocolConfig() {
            @Override
            public String getHttpProtocol() {
                // The protocol provider always reports the fixed string "2".
                return "2";
            }
        });
        // The dynamic SSL socket factory and the hostname verifier are installed only when the
        // build is not the listen SDK.
        if (!AppSignatureChecker.isListenSDK()) {
            SslConfigManager.getInstance().setDynamicConfig(new SslConfigProvider());
            SslConfigManager.getInstance().setCusHostNameVerifier(new CertHostnameVerifier());
        }
        // HrRequestSdk starts after the SSL settings. The REST client is initialised last, after
        // the HTTP monitor and the response interceptor are registered.
        HrRequestSdk.init();
        HttpInterceptHelper.getInstance()
                .registerHttpMonitor(new AnalysisHttpMonitor(), "REQUEST_INTERCEPTOR_IDENTIFIER_HWREAD");
        ResponseInterceptHelper.getInstance().setResponseInterceptor(new ReaderResponseInterceptor());
        HviAbilitySdk.initRestClient();
    }

    private void initNetwork() {
        if (!HviAbilitySdk.isNetworkInit()) {
            HviAbilitySdk.initNetwork();
        }
    }
}

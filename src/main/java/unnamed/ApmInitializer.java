/*
 * Sets up crash monitoring and performance monitoring for the application in a fixed order.
 * initAPM starts the chain only when the reader-process flag is set. A thread-pool task then
 * registers the lifecycle observer, gathers each loaded plugin's config name and version into the
 * custom data map, builds the crash monitor, and last asks the UI thread to start the insight SDK.
 * Static volatile flags shared across these threads limit each initialiser to one run of its body.
 * When the privacy check returns false, the crash monitor is built without auto start and the SDK
 * is skipped; startAPM then starts the monitor by hand.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apm.insight.AttachUserData;
import com.apm.insight.CrashType;
import com.apm.insight.ICrashCallback;
import com.apm.insight.MonitorCrash;
import com.apm.insight.log.VLog;
import com.bytedance.apm.insight.ApmInsight;
import com.bytedance.apm.insight.ApmInsightAgent;
import com.bytedance.apm.insight.ApmInsightInitConfig;
import com.bytedance.apm.insight.IDynamicParams;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.threadpool.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class ApmInitializer {

    public static final String INIT_TAG = "APM_INIT";
    /**
     * Set before the config is built, so a second initCrashMonitor call does nothing, even if the
     * first one threw partway.
     */
    public static volatile boolean initialized;
    /**
     * Set only after the SDK init call returns, so a throw during init leaves it false and a later
     * call tries again.
     */
    public static volatile boolean insightReady;
    /**
     * Built once and kept for startAPM; it stays null until the pool task reaches
     * initCrashMonitor.
     */
    public static volatile MonitorCrash crashMonitor;
    /**
     * Result of the privacy check taken when the crash monitor was built; startAPM reads it to
     * decide whether start() is still needed.
     */
    public static volatile boolean autoStart;

    /**
     * The builder receives whichever map object this field holds at build time. The crash callback
     * reads the field on every crash, so a map set later by setCustomData is still reported.
     */
    public static HashMap<String, String> pageViewTags = new HashMap<>();

    public static void initCrashMonitorNow(Application app) {
        initCrashMonitor(app);
    }

    public static void initApmInsightNow(Application app) {
        initApmInsight(app);
    }

    public static boolean isInsightReady() {
        return insightReady;
    }

    public static boolean setInsightReady(boolean b) {
        insightReady = b;
        return b;
    }

    /**
     * Returns the live shared map as a raw type, not a copy.
     */
    public static HashMap getCustomData() {
        return pageViewTags;
    }

    /**
     * A null map is ignored and the previous map stays in place.
     */
    public static void setCustomData(HashMap<String, String> map) {
        if (map != null) {
            pageViewTags = map;
        }
    }

    /**
     * Runs on a pool thread, not the caller's. The custom data is set before the crash monitor is
     * built, so the monitor's tags and its crash callback see the plugin map.
     */
    public static void initCustomDataAsync(final Application app) {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                initLifeObserverOnApplicationCreate(app);

                HashMap<String, String> data = new HashMap<>();
                // Any failure while reading plugins is swallowed, leaving the map partly filled or
                // empty, so monitor setup still goes ahead.
                try {
                    // set plugin name and version in Custom Data
                    HashMap<String, PluginConfig2> dataMap = PluginManager.getLoadedDiffPlugin();
                    if (dataMap != null && dataMap.size() > 0) {
                        for (Map.Entry<String, PluginConfig2> dataEntry : dataMap.entrySet()) {
                            if ((dataEntry != null) && (dataEntry.getValue()) != null) {
                                // Keyed by config name: if two plugins share a name, the one
                                // iterated last wins.
                                data.put(dataEntry.getValue().cfgName, dataEntry.getValue().version);

                            }
                        }
                    }

                } catch (Throwable th) {
                    // no-op
                }

                setCustomData(data); // init with custom data
                initCrashMonitorNow(app);
                // This only posts work to the UI thread, so the SDK starts after this task has
                // finished.
                initApmInsightNow(app);
            }
        });
    }



    /**
     * The readiness check and the flag update both run on the UI thread. Two posts queued close
     * together therefore run one after the other, and the second sees the flag already set.
     */
    public static void initApmInsight(final Application app) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInsightReady() && PrivacyDialogHelper.unShowPrivacyDialog()) {
                    // Gives the SDK the account user name and the getOaid device id at call time;
                    // the remaining ids are null.
                    class APMInsightDynamicParams implements IDynamicParams {

                        APMInsightDynamicParams() {
                        }

                        public String getUserUniqueID() {
                            return null;
                        }

                        public String getSsid() {
                            return null;
                        }

                        public String getUserId() {
                            return Account.getInstance().getUserName();
                        }

                        public String getDid() {
                            return DeviceInfor.getOaid();
                        }

                        public String getAbSdkVersion() {
                            return null;
                        }
                    }

                    // Every monitor switch below is off; only log recovery and local log output
                    // are on.
                    ApmInsightInitConfig.Builder build = ApmInsightInitConfig.builder();
                    build.aid("YOUR_APM_AID");
                    build.token("YOUR_APM_TOKEN");


                    // 开启/关闭卡顿监控
                    build.blockDetect(false);
                    // 开启/关闭严重卡顿监控
                    build.seriousBlockDetect(false);
                    // 开启/关闭fps监控
                    build.fpsMonitor(false);
                    // 开启/关闭WebView监控
                    build.enableWebViewMonitor(false);
                    // 开启/关闭内存占用监控
                    build.memoryMonitor(false);


                    // 开启/关闭电量监控
                    build.batteryMonitor(false);
                    // 开启/关闭CPU占用监控
                    build.cpuMonitor(false);
                    // 开启/关闭磁盘占用监控
                    build.diskMonitor(false);
                    // 开启/关闭流量监控
                    build.trafficMonitor(false);

                    // 设置日志等级
                    build.debugMode(false);
                    // 渠道
                    build.channel(Device.getChannel());
                    // 设置/关闭崩溃日志本地恢复能力
                    build.enableLogRecovery(true);
                    // 设置/关闭 APM Plus 本地日志输出能力
                    build.enableAPMPlusLocalLog(true);

                    build.setDynamicParams(new APMInsightDynamicParams());

                    ApmInsight.getInstance().init(app, build.build());
                    VLog.init(app, 20);
                    setInsightReady(true);
                }
            }
        });

    }



    public static void initCrashMonitor(Application app) {
        if (!initialized) {
            initialized = true;
            // The privacy check is read once here; a later change does not reach this monitor
            // until startAPM is called.
            autoStart = PrivacyDialogHelper.unShowPrivacyDialog();

            MonitorCrash.Config config = MonitorCrash.Config
            .app("YOUR_APM_AID")
            .token("YOUR_APM_TOKEN")
            .channel(Device.getChannel())
            // 应用版本
            .versionName("13.35.1.307")
            .versionCode(133501307L)
            .customData(new AttachUserData() {
                // Called by the monitor when a crash is reported; it returns the map current at
                // that moment.
                @Nullable
                @Override
                public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
                    // Custom Data
                    return getCustomData(); // init with custom data
                }
            })
            .pageViewTags(pageViewTags)
            .dynamicParams(new MonitorCrash.Config.IDynamicParams() {
                // No device id is given to the crash monitor, unlike the SDK params, which use
                // getOaid.
                @Override
                public String getDid() {
                    return null;
                }

                @Override
                public String getUserId() {
                    return Account.getInstance().getUserName();
                }
            })
            //常规用法、用于控制是否自动启动、如果设置成了 false需要手动调用crashMonitor.start()
            .autoStart(autoStart)
            .debugMode(false) // 日志等级
            .build();


            // A monitor that already exists is kept, and the config just built then goes unused.
            if (crashMonitor == null) {
                crashMonitor = MonitorCrash.init(app, config);
            }
            // Also published through GlobalConfig so other code can reach the same monitor.
            GlobalConfig.monitorCrash = crashMonitor;

            crashMonitor.registerCrashCallback(new ICrashCallback() {
                // ALl Crash 都会调这个回调
                @Override
                public void onCrash(@NonNull CrashType crashType, @Nullable String s, @Nullable Thread thread) {}
            }, CrashType.ALL);
        }
    }

    /**
     * Outside the reader process nothing here is initialised, and crashMonitor stays null.
     */
    public static void initAPM(Application app) {
        if (IreaderApplication.isHuaweiReaderProcess) {
            initCustomDataAsync(app);
            initReserved(app);
        }
    }

    public static void initReserved(Application app) {
    }



    public static void initLifeObserverOnApplicationCreate(Application application) {
        ApmInsightAgent.initLifeObserver(application);
    }

    /**
     * Does nothing when the monitor has not yet been built by the async task, or when it already
     * auto-started.
     */
    public static void startAPM() {
        if (crashMonitor != null) {
            if (!autoStart) {
                crashMonitor.start();
            }
        }
    }

}

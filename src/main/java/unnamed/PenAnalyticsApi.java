/*
 * Sets up and drives analytics reporting under the pen SDK source tag. init applies device
 * settings and common data, requests the report URL, and enables stats if they are not yet
 * initialised. It also pauses or resumes the timer task as the app moves between background and
 * foreground. updateUrlConfig applies report URLs, and reportEvent forwards events.
 */
package unnamed;

import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;

import android.app.Activity;

import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.LinkedHashMap;

/**
 * HA的接口类。
 */
public class PenAnalyticsApi {
    private static final String SOURCE_TAG = "PenSdk_AnalysisAPI";

    private static final int MSG_PRINT_INTERVAL_30_S = 30000;

    static {
        // Runs once when the class is loaded, before any static method here runs.
        new UrlConfigPrefs();
    }

    /**
     * 初始化Ha信息。
     */
    public static void init() {
        AppLog2.i(SOURCE_TAG, "init HA Config and url");

        AutoDeviceSettingConfig autoDeviceSettingConfig = new AutoDeviceSettingConfig(true, true, true);
        HviStats2.updateAutoDeviceSettingConfig(PenSdkAnalysisUtil.getSourceTag(), autoDeviceSettingConfig);

        PenSdkAnalysisUtil.initCommonData();

        initHaUrl();

        // Stats are enabled only if the analytics manager has not already initialised this tag.
        if (!HiAnalyticsManager.getInitFlag(PenSdkAnalysisUtil.getSourceTag())) {
            enableHa(true);
        }

        TraversalManager.getInstance().addOnTaskListener(new TraversalManager.TaskListener() {
            @Override
            public void onForeground(Activity topActivity) {
                HviStats2.resumeTimerTask(PenSdkAnalysisUtil.getSourceTag());
            }

            @Override
            public void onBackground(Activity topActivity) {
                HviStats2.stopTimerTask(PenSdkAnalysisUtil.getSourceTag());
            }
        });
    }

    public static void initHaUrl() {
        AppLog2.i(SOURCE_TAG, "initHAUrl");
        GrsUrlManager2.fetchHaUrlFromGrs();
    }

    public static void updateUrlConfig(String oper, String download) {
        AppLog2.i(SOURCE_TAG, "updateUrlConfig: operUrl=" + oper + ", manitUrl=" + download);

        // The last argument is 30000 milliseconds, that is 30 seconds.
        ReportConfig reportConfig = new ReportConfig(oper, download, true, MSG_PRINT_INTERVAL_30_S);

        HviStats2.updateInitConfig(PenSdkAnalysisUtil.getSourceTag(), reportConfig);
    }

    public static void enableHa(boolean enable) {
        AppLog2.i(SOURCE_TAG, "enableHA  set " + enable);
        if (enable) {
            HviStats2.enableStats(PenSdkAnalysisUtil.getSourceTag());
        } else {
            // Disabling turns off stats for all sources, not just this tag, while enabling affects
            // only this tag.
            HviStats2.disableStatsAll();
        }
    }

    public static void reportEvent(int type, String id, LinkedHashMap<String, String> keyValuePairs) {
        HviStats2.onEvent(PenSdkAnalysisUtil.getSourceTag(), type, id, keyValuePairs);
    }
}

/*
 * Process-wide static settings and state for the monitoring setup, read and written directly
 * through public fields. The process name, start time and main-process flag are worked out on
 * first use and then cached. getCommonParams and getHeaderParams write the current user and device
 * ids from userInfo into their shared objects on every call and return those same mutable
 * instances. putCommonParam writes each value into both commonParams and extraParams.
 * setMonitorStatus updates monitorEnabled and saves the status to the preferences held by
 * MonitorConfig.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.apm.insight.MonitorCrash;
import com.bytedance.apm.common.utility.ToolUtils;
import com.bytedance.apm.net.DefaultHttpServiceImpl;
import com.bytedance.services.apm.api.IHttpService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfig {
    public static Context appContext;
    public static String appKey;
    public static String appName;
    public static JSONObject commonParams = new JSONObject();
    public static JSONObject extraParams = new JSONObject();
    public static String sdkVersion;
    public static Map<String, String> headerParams = new HashMap<>();
    public static String processName;
    public static boolean mainProcess;
    public static boolean debug;
    public static IHttpService httpService = new DefaultHttpServiceImpl();
    public static MonitorCrash monitorCrash;
    public static long firstLaunchMillis;
    public static long lastBackgroundMillis;
    public static long lastForegroundMillis;
    public static volatile int monitorStatus = -1;
    public static boolean monitorEnabled = true;
    public static boolean enabled = true;
    public static boolean initialized;
    public static boolean started;
    public static ResultHolder settings;
    public static String channelId = "";
    public static String sessionId;
    public static boolean testMode = false;

    /**
     * Status 4 turns monitoring off and any other value turns it on; apply() writes the value
     * under "monitor_status_value" asynchronously.
     */
    public static void setMonitorStatus(int status) {
        if (status == 4) {
            monitorEnabled = false;
        } else {
            monitorEnabled = true;
        }
        MonitorConfig.InstanceHolder.instance.monitorPrefs.edit().putInt("monitor_status_value", status).apply();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * -1 means not yet captured; the first getStartTime call replaces it with the current time.
     */
    public static long startTime = -1;

    public static String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            // An empty or null result is looked up again on the next call, because only a
            // non-empty name counts as cached.
            processName = ToolUtils.getCurrentProcessName();
        }
        return processName;
    }

    public static UserDeviceInfo userInfo = new DefaultUserInfoProvider();

    public static JSONObject getCommonParams() {
        if (commonParams != null) {
            try {
                // The ids are overwritten on each call so they follow userInfo; Throwable is
                // caught so that a failing provider still returns the object.
                commonParams.put("user_id", userInfo.getUserId());
                commonParams.put("device_id", userInfo.getDid());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return commonParams;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        // Keeps ApmDebug.debug in step with the value just stored.
        ApmDebug.debug = isDebug();
    }

    public static String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            // Placeholder returned while appKey is null or empty.
            return "YOUR_APP_KEY";
        }
        return appKey;
    }

    public static synchronized Map<String, String> getHeaderParams() {
        if (headerParams == null) {
            return null;
        }
        // Same refresh as getCommonParams; synchronized keeps concurrent callers of this method
        // from writing to the HashMap at once.
        headerParams.put("device_id", userInfo.getDid());
        headerParams.put("uid", userInfo.getUserId());
        return headerParams;
    }

    public static long getStartTime() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    public static String getAppName() {
        return appName;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isMainProcess() {
        // Only a true result is cached; a false result is checked again on every call.
        if (mainProcess) {
            return true;
        }
        String processName = getProcessName();
        // Example: "app.pkg:push" contains ":" and gives false, while "app.pkg" gives true only
        // when it equals appContext's package name.
        if (processName != null && processName.contains(":")) {
            mainProcess = false;
        } else {
            mainProcess = processName != null && appContext != null && processName.equals(appContext.getPackageName());
        }
        return mainProcess;
    }

    public static String getAid() {
        if (commonParams != null) {
            if (!TextUtils.isEmpty(commonParams.optString("aid"))) {
                return commonParams.optString("aid");
            }
        }
        // An empty string stands for a missing or empty "aid".
        return "";
    }

    /**
     * Returns false when commonParams is null or a put throws; if the second put fails,
     * commonParams keeps the new value even though false is returned.
     */
    public static boolean putCommonParam(String key, String value) {
        if (commonParams == null) {
            return false;
        }
        try {
            commonParams.put(key, value);
            if (extraParams != null) {
                extraParams.put(key, value);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}

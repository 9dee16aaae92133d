/*
 * Decides whether and which PPS_SRN conversion to report, and hands it to a PpsSrnReportTask on
 * the thread pool. State lives in preferences: launch_sp activateFrom must be PPS, and content_sp
 * keeps whether activate was reported and the time of the first failed activate, which
 * ReportEventCallback also writes. reportLaunchEvent chooses between activate, an activate retry
 * and retain at each start.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.app.AppStartStatusManager;

/**
 * PPS SRN上报工具
 *
 */
public class PpsSrnReportUtils {
    private static final String TAG = "ReaderCommon_PPSSRNReportEventUtils";
    public static final String CONVERSION_READ = "read";
    public static final String CONVERSION_RETAIN = "retain";
    public static final String CONVERSION_PAID = "paid";
    public static String userAgent = "";

    public static String getUserAgent() {
        return userAgent;
    }

    public static void reportEventWithTime(String conversionType, String activateTime) {
        Logger.i(TAG, "reportEvent start...conversionType is " + conversionType);

        // Times are sent in whole seconds, so 5,999 ms becomes "5".
        String currentTimeSeconds = Long.toString(System.currentTimeMillis() / 1000);

        if (!isReportValid()) {
            Logger.e(TAG, "checkReportEventValid is false return");
            // 第一次激活后需要上报activate，如果没有上报成功，需要存先上报的时间
            if (TextUtils.equals("activate", conversionType) && activateTime == null) {
                SpUtils.put("content_sp", "user_activate_time", currentTimeSeconds);
            }
            return;
        }

        // The user agent is read once from a WebView and cached in the static field that the task
        // reads, so it must be set before submitting.
        if (StringUtils.isEmpty(PpsSrnReportUtils.userAgent)) {
            PpsSrnReportUtils.userAgent = new SafeWebView(AppContext.getContext()).getSettings().getUserAgentString();
        }

        ThreadPoolUtil.submit(new PpsSrnReportTask(conversionType, activateTime, currentTimeSeconds));
    }

    public static boolean isReportValid() {
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "checkReportEventValid, network is not connect");
            return false;
        }
        String fromType = SpUtils.getString("launch_sp", "activateFrom", "");
        if (!"PPS".equals(fromType)) {
            Logger.w(TAG, "checkReportEventValid, from type is not pps");
            return false;
        }
        return true;
    }

    /**
     * 上报 PPS_SRN 新增cv事件
     *
     * @param conversionType 事件类型，如 activate / retain / paid
     */
    public static void reportEvent(String conversionType) {
        reportEventWithTime(conversionType, null);
    }

    /**
     * 每次启动上报cv事件
     */
    public static void reportLaunchEvent() {
        Logger.i(TAG, "reportLaunchEvent");
        boolean isFirstLaunch = SpUtils.getBoolean("content_sp", "user_is_first_start", true);
        boolean hasReportActivate = SpUtils.getBoolean("content_sp", "user_has_report_activate", false);

        // The first-launch flag defaults to true when never written, so a fresh install reports
        // activate.
        if (isFirstLaunch) {
            // 首次启动上报activate
            reportEvent("activate");
        } else {
            // 启动上报activate失败，尝试再次上报activate
            if (!hasReportActivate) {
                // Until activate succeeds, every later launch retries it with the stored time and
                // reports nothing else.
                String activateTime = SpUtils.getString("content_sp", "user_activate_time");
                reportEventWithTime("activate", activateTime);
                return;
            }

            // retain goes out only when AppStartStatusManager reports that startup has not
            // happened yet.
            if (!AppStartStatusManager.getInstance().isHasStartup()) {
                // 冷启动上报retain
                reportEvent(CONVERSION_RETAIN);
            } else {
                Logger.i(TAG, "reportLaunchEvent, has report activate and not cold start, no need report again.");
            }
        }
    }

}

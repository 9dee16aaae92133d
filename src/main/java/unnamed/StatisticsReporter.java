/*
 * Sends app-usage reports through CachedHttpRequest. tryStatisticsAppStart does nothing when the
 * network type is -1; otherwise it waits 2000 ms on the application handler and goes through
 * reportAppStart to sendAppStartReport, which attaches a launch datapoint and reacts to SSL errors
 * in the response events. tryStatistics runs on the UI thread and skips sending when the date
 * stored under KEY_SYS_INIT_DATE in SPHelperTemp is today. Its event 5 callback writes the current
 * date there.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * reader统计上报工具类
 */
public class StatisticsReporter {
    public static final String TAG_STATISTICS = "Statistics";
    public static final String KEY_PROTOCOL_DATE = "zy_protocol_date";
    public static final String KEY_SYS_INIT_DATE = "SYS_INIT_DATE";

    public static void reportAppStart(final String url) {
        sendAppStartReport(url);
    }

    public static void sendAppStartReport(final String url) {
        CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
        cachedHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object param) {
                switch (event) {
                    // Event 0 carries an error message in param, and only messages containing
                    // SSLHandshakeException are acted on. A param that is not a String fails the
                    // cast, which lands in the catch below and is only logged.
                    case 0:
                        try {
                            String errorMsg = (String) param;
                            if (TextUtils.isEmpty(errorMsg) || !errorMsg.contains("SSLHandshakeException")) {
                                break;
                            }
                            BackupBean backupBean = DnsManager.getInstance().getBackupBean();
                            if (backupBean != null && backupBean.hostPolicy != null) {
                                // On an SSL handshake error, the backup DNS bean's host policy is
                                // switched off when one exists.
                                backupBean.hostPolicy.enabled = false;
                            }
                            if (errorMsg.contains("ExtCertPathValidatorException")) { // 证书认证异常
                                // A certificate-path error also allows and requests the phone-time
                                // tip dialog; the flag is set before check2ShowDialog is called.
                                PhoneTimeTipDialog.canShowDialog = true;
                                PhoneTimeTipDialog.check2ShowDialog(null);
                            }
                        } catch (Throwable e) {
                            LOG.W("StatisticsAppStart", param == null ? "" : param.toString());
                        }
                        break;
                    case 5:
                        // Event 5 resets the phone_time_tip_never preference to false.
                        SPHelperTemp.getInstance().setBoolean("phone_time_tip_never", false);
                        break;
                    default:
                        break;
                }
            }
        });
        String new_url = com.torbedor.iReader.app.URL.appendURLParam(url);
        HashMap<String, String> hashMap = new HashMap<>();
        String param = "";
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", "launch");
            param = json.toString();
        } catch (Exception e) {
        }
        // If building the JSON threw, param is still empty and the request goes out with an empty
        // map; normally datapoint holds {"action_type":"launch"}.
        if (!TextUtils.isEmpty(param)) {
            hashMap.put("datapoint", param);
        }
        cachedHttpRequest.getUrlString(new_url, hashMap);
    }

    /**
     * 首次上报
     */
    public static void tryStatistics(final String url) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the date written by the event 5 callback below; a match with today ends
                // the run without sending.
                int lastDate = SPHelperTemp.getInstance().getInt(KEY_SYS_INIT_DATE, 0);
                // 是否已经上报过，即今天是否已经上报过
                boolean isReport = Util.isToday(lastDate);
                if (isReport) {
                    return;
                }

                // 对于特殊网络不进行上报
                if (Device.getNetType() == -1) {
                    return;
                }

                LOG.E(TAG_STATISTICS, "tryStatistics : report start");
                CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
                cachedHttpRequest.setOnHttpEventListener(new HttpEventListener() {
                    @Override
                    public void onHttpEvent(BaseHttpRequest task, int event, Object param) {
                        switch (event) {
                            case 5:
                                // 设置标记是否上报的最近时间
                                SPHelperTemp.getInstance().setInt(KEY_SYS_INIT_DATE, Util.getCurrDate());
                                break;
                            default:
                                break;
                        }
                    }
                });
                String new_url = com.torbedor.iReader.app.URL.appendURLParam(url);

                // The APK package name is appended to the parameterized URL before sending.
                String new_url1 = new_url + "&package=" + Device.getApkPackage();
                LOG.E(TAG_STATISTICS, "tryStatistics : paramsUrl: " + new_url1);
                cachedHttpRequest.getUrlString(new_url1);
                LOG.E(TAG_STATISTICS, "tryStatistics : report end");

            }
        });
    }

    /**
     * App启动上报
     */
    public static void tryStatisticsAppStart(final String url) {
        // 对于特殊网络不进行上报
        if (Device.getNetType() == -1) {
            return;
        }

        // The report is posted to the application handler with a 2000 ms delay, and the network
        // check above happens only once, at posting time.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StatisticsReporter.reportAppStart(url);
            }
        }, 2000);

    }

}

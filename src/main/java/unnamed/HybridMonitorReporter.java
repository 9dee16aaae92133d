/*
 * Logs each hybrid monitor JSON result and posts it to the shared event bus as a LogEntry2 tagged
 * hybrid; the constructor argument is ignored.
 */
package unnamed;

import com.bytedance.android.monitor.logger.MonitorLog;

import org.json.JSONObject;

public class HybridMonitorReporter implements JsonCallback {

    public HybridMonitorReporter(String totalKey) {

    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // Any exception from logging or posting is swallowed, so a failed report never reaches the
        // caller.
        try {
            if (GlobalConfig.isDebug()) {
                StatsLogger.concat(new String[]{"Receive:HybridData"});
            }
            MonitorLog.d("TTLiveWebViewMonitorDefault", "monitorStatusAndDuration:begin:" + jsonObject);
            LogEntry2 entry = new LogEntry2("hybrid", jsonObject, false);
            EventBus2.getInstance().post(entry);
        } catch (Exception ex) {
            //ignore
        }
    }
}

/*
 * Runnable that posts its JSON payload as a FlutterReportData event on EventBus2 and, when
 * GlobalConfig reports debug, also passes a Receive:FlutterData line with the payload text to
 * StatsLogger.
 */
package unnamed;

import org.json.JSONObject;

public class FlutterDataEventTask implements Runnable {
    public final JSONObject data;

    public FlutterDataEventTask(JSONObject data) {
        this.data = data;
    }

    @Override
    public void run() {
        EventBus2.getInstance().post(new FlutterReportData(this.data));
        if (GlobalConfig.isDebug()) {
            String[] messages = new String[1];
            StringBuilder sb = new StringBuilder();
            sb.append("Receive:FlutterData \n");
            // A null payload logs only the header line.
            sb.append(this.data != null ? this.data.toString() : "");
            messages[0] = sb.toString();
            StatsLogger.concat(messages);
        }
    }
}

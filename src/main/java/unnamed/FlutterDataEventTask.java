package unnamed;

import org.json.JSONObject;

public class FlutterDataEventTask implements Runnable {
    public final JSONObject data;

    public FlutterDataEventTask(JSONObject jSONObject) {
        this.data = jSONObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Posted even when data is null; the debug line then prints an empty payload.
        EventBus2.getInstance().post(new FlutterReportData(this.data));
        // Logged only when debug is on.
        if (GlobalConfig.isDebug()) {
            String[] strArr = new String[1];
            StringBuilder sb = new StringBuilder();
            sb.append("Receive:FlutterData \n");
            JSONObject jSONObject = this.data;
            sb.append(jSONObject != null ? jSONObject.toString() : "");
            strArr[0] = sb.toString();
            StatsLogger.concat(strArr);
        }
    }
}

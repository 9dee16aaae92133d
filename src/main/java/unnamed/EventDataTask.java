/*
 * Wraps one event's service name, parameter map, extra map and JSON payload. Running it turns them
 * into a ReportEvent2, posts that to the EventBus2 singleton and then hands the event's JSON form
 * to ApmLogger2.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class EventDataTask implements Runnable {

    public final String serviceName;
    public final Map paramsMap;
    public final Map extraMap;
    public final JSONObject payload;

    public EventDataTask(String serviceName, Map paramsMap, Map extraMap, JSONObject payload) {
        this.serviceName = serviceName;
        this.paramsMap = paramsMap;
        this.extraMap = extraMap;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The maps are held by reference and converted only here, so changes made to them before
        // run appear in the event. A null map stays null.
        ReportEvent2 event = new ReportEvent2(
                this.serviceName,
                0,
                null,
                this.paramsMap == null ? null : new JSONObject(this.paramsMap),
                this.extraMap == null ? null : new JSONObject(this.extraMap),
                this.payload
        );
        EventBus2.getInstance().post(event);

        // Logged in debug mode only. The service switch is read just to print it.
        if (GlobalConfig.isDebug()) {
            StatsLogger.concat(new String[]{"Receive:EventData " + this.serviceName + " simple:" + ServiceSwitchConfig.INSTANCE.getServiceSwitch(this.serviceName)});
        }
        JSONObject json = event.toJson();
        // Nothing goes to the APM log when the event yields no JSON.
        if (json != null) {
            ApmLogger2.INSTANCE.logApm(json.toString());
        }
    }
}

package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service-monitor record posted on EventBus2: the service's name and status, its duration, category,
 * metric and extra objects, and whether it was sampled.
 */
public class ReportEvent2 {
    public final String serviceName;

    public final int status;

    public final JSONObject duration;

    public final JSONObject category;

    public final JSONObject metric;

    public final JSONObject extra;

    public final boolean sampled;

    public ReportEvent2(String serviceName, int status, JSONObject duration, JSONObject category, JSONObject metric,
        JSONObject extra, boolean sampled) {
        this.serviceName = serviceName;
        this.status = status;
        this.duration = duration;
        this.category = category;
        this.metric = metric;
        this.extra = extra;
        this.sampled = sampled;
    }

    public ReportEvent2(String serviceName, int status, JSONObject duration, JSONObject category, JSONObject metric,
        JSONObject extra) {
        this(serviceName, status, duration, category, metric, extra, false);
    }

    /**
     * @return the record as JSON; the absent parts are left out, null if it can't be built
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("log_type", "service_monitor");
            json.put("service", serviceName);
            json.put("status", status);
            json.put("sampled", sampled);
            json.putOpt("duration", duration);
            json.putOpt("category", category);
            json.putOpt("metric", metric);
            json.putOpt("extra", extra);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}

package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A performance trace record (start trace, page load, request trace) posted on EventBus2 and sent
 * as JSON through the APM log (StartupTracer, PageLoadEventTask, RequestTask). Rests on its call
 * sites: a type, a log type, a scene, a sampled flag, the metric, category and extra objects, and
 * the common parameters set after construction.
 */
public class TraceEvent {
    public final String eventType;

    public final String logType;

    public final String scene;

    public final boolean sampled;

    public final JSONObject metric;

    public final JSONObject category;

    public final JSONObject extra;

    public JSONObject commonParams;

    public TraceEvent(String eventType, String logType, String scene, boolean sampled, JSONObject metric,
        JSONObject category, JSONObject extra) {
        this.eventType = eventType;
        this.logType = logType;
        this.scene = scene;
        this.sampled = sampled;
        this.metric = metric;
        this.category = category;
        this.extra = extra;
    }

    public TraceEvent(String eventType, String logType, JSONObject metric, JSONObject category, JSONObject extra) {
        this(eventType, logType, "", false, metric, category, extra);
    }

    /**
     * @return the record as JSON; the absent parts are left out, null if it can't be built
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event_type", eventType);
            json.put("log_type", logType);
            json.put("scene", scene);
            json.put("sampled", sampled);
            json.putOpt("metric", metric);
            json.putOpt("category", category);
            json.putOpt("extra", extra);
            json.putOpt("common_params", commonParams);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}

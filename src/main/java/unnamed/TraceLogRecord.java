package unnamed;

import org.json.JSONObject;

/**
 * A traced record of the APM log (NetworkTraceLog): its JSON, its key and source, and whether it is enabled,
 * sampled, sent at once or only in debug.
 */
public interface TraceLogRecord {
    String getKey();

    boolean isSampled();

    boolean isRealtime();

    String getSource();

    JSONObject toJson();

    boolean isEnabled();

    boolean isDebug();
}

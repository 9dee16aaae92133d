package unnamed;

import org.json.JSONObject;

/**
 * A record of the APM log (FlutterReportData): its JSON, its log type and service, and how it is sent (enabled,
 * silent, at once, in a batch).
 */
public interface LogRecord3 {
    JSONObject buildLogJson();

    boolean isEnabled();

    boolean isSilent();

    String getLogType();

    boolean isRealtime();

    boolean isBatched();

    String getServiceName();
}

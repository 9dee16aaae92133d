package unnamed;

import org.json.JSONObject;

/**
 * One monitor log entry handed to the event bus: its log type ("hybrid", a request tag, ...), its
 * data, and whether it is to be sent at once.
 */
public class LogEntry2 {
    public final String logType;

    public final JSONObject data;

    public final boolean sendNow;

    public LogEntry2(String logType, JSONObject data, boolean sendNow) {
        this.logType = logType;
        this.data = data;
        this.sendNow = sendNow;
    }
}

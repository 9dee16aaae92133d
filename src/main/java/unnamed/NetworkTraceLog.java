/*
 * A network trace record holding log type, duration, timestamp, URI, IP, trace code, status and an
 * extra JSON object, turned into JSON by toJson. Its record flags are fixed: enabled, not sampled,
 * not realtime, not debug, with null key and source.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NetworkTraceLog implements TraceLogRecord {
    public String logType;
    public long durationMs;
    public long timestamp;
    public String uri;
    public String ip;
    public String traceCode;
    public JSONObject extra;
    public int status;

    public NetworkTraceLog(String logType, long durationMs, long timestamp, String uri, String ip, String traceCode, int status, JSONObject extra) {
        this.logType = logType;
        this.durationMs = durationMs;
        this.timestamp = timestamp;
        this.uri = uri;
        this.ip = ip;
        this.traceCode = traceCode;
        this.status = status;
        // A null extra is replaced by an empty object, so the field is never null after
        // construction.
        if (extra == null) {
            this.extra = new JSONObject();
        } else {
            this.extra = extra;
        }
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean isSampled() {
        return false;
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        // Returns null when logType is null or empty, and also if any put throws; logType is
        // written under both log_type and service.
        if (TextUtils.isEmpty(this.logType)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("log_type", this.logType);
            json.put("service", this.logType);
            json.put("duration", this.durationMs);
            // The URI string is parsed into an Android Uri and stored as that object; the key is
            // left out when the string is null.
            if (uri != null) {
                json.put("uri", Uri.parse(uri));
            }
            // Zero or negative timestamps are omitted, while duration and status are always
            // written, even when zero.
            if (timestamp > 0) {
                json.put("timestamp", this.timestamp);
            }
            json.put("status", this.status);
            if (!TextUtils.isEmpty(this.ip)) {
                json.put("ip", this.ip);
            }

            // trace_code is always present: a null or empty trace code is written as the empty
            // string.
            if (!TextUtils.isEmpty(this.traceCode)) {
                json.put("trace_code", this.traceCode);
            } else {
                json.put("trace_code", "");
            }

            return json;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}

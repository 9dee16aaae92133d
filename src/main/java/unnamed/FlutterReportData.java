/*
 * Describes a Flutter log record: buildLogJson wraps the given module JSON under "flutter_module"
 * next to fixed "log_type" and "service" values, and the flags mark it enabled, not silent,
 * realtime and not batched.
 */
package unnamed;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterReportData implements LogRecord3 {
    public JSONObject flutterModule;

    public FlutterReportData(JSONObject flutterModule) {
        this.flutterModule = flutterModule;
    }

    @Nullable
    @Override
    public JSONObject buildLogJson() {
        JSONObject dataJson = new JSONObject();
        // A JSONException from put yields null instead of a partly filled object, so callers must
        // handle a null record.
        try {
            dataJson.put("log_type", "flutter");
            dataJson.put("service", "flutter");
            dataJson.put("flutter_module", flutterModule);
            return dataJson;
        } catch (JSONException e) {
            // ignore
            return null;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public String getLogType() {
        return "flutter";
    }

    @Override
    public boolean isRealtime() {
        return true;
    }

    @Override
    public boolean isBatched() {
        return false;
    }

    @Override
    public String getServiceName() {
        return "flutter";
    }
}

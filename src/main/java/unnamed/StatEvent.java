/*
 * Analytics event that renders itself as one tab-separated line: a local timestamp, the event
 * name, a JSON object of device and account fields, and the event's own JSON parameters.
 * Parameters come either as a ready JSON string or as a map that mapToJson converts.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatEvent extends AnalyticsEvent2 {

    public String eventName;

    public String eventParams;

    public int eventType;

    public StatEvent(String predicate, int messageType, String eventName, String eventParams) {
        super(predicate);
        this.eventName = eventName;
        this.eventParams = eventParams;
        this.eventType = messageType;
    }

    public StatEvent(String predicate, int messageType, String eventName, Map<String, String> params) {
        super(predicate);
        this.eventName = eventName;
        this.eventParams = mapToJson(params);
        this.eventType = messageType;
    }


    /**
     * Null or empty maps give an empty JSON object; entries with an empty key or a null value are
     * skipped, and any exception also yields "{}".
     */
    private String mapToJson(Map<String, String> map) {
        try {
            JSONObject json = new JSONObject();
            if (map == null || map.isEmpty()) {
                return json.toString();
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                json.put(key, entry.getValue());
            }
            return json.toString();
        } catch (Exception e) {
            // falls back to an empty JSON object
        }
        return "{}";
    }


    @Override
    public JSONObject prepareEventJSON() {
        // Returns null; the full line is built in getEventName.
        return null;
    }

    private String buildPublicParams() {
        try {
            // Network and timestamp are stored as strings; a JSON failure is logged and gives an
            // empty string, not an empty object.
            JSONObject obj = new JSONObject();
            obj.put("user_id", Account.getInstance().getUserName());
            obj.put("device_id", LaunchTracker.getDeviceId(BEvent.getAppContext()));
            obj.put("inner_version", Device.APP_UPDATE_VERSION);
            obj.put("network", DeviceInfor.getNetAndApnType(BEvent.getAppContext()) + "");
            obj.put("channel_id", Device.CHANNEL_ID);
            obj.put("app_platform", Device.APP_PLATFORM);
            obj.put("ts", System.currentTimeMillis() + "");
            obj.put("model", DeviceInfor.mBrand + " " + DeviceInfor.mModelNumber);
            obj.put("version_code", String.valueOf(133501307));
            obj.put("ip", DnsUtils.getRadomDNSServer());
            obj.put("imei", DeviceInfor.getOriginP7());
            obj.put("os_ver", DeviceInfor.mAndroidVersion);
            obj.put("os_type", "android");
            return obj.toString();
        } catch (JSONException e) {
            LOG.e("buildPublicParams fail::", e);
        }
        return "";
    }

    @Override
    public String getEventName() {

        // Uses the default time zone and locale, with a new format object on every call.
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        // Every eventType, listed or not, produces the same line.
        switch (eventType) {
            case 2:
            case 3:
            default:
                // Example: name "open" with params {"a":"1"} gives the timestamp, open, the public
                // JSON and {"a":"1"}, separated by tabs.
                return ts + "\t" + eventName + "\t" + buildPublicParams() + "\t" + eventParams;
        }
    }
}

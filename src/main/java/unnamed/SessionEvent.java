/*
 * Builds the "sessions" analytics event. The constructor has LaunchTracker generate a session, and
 * prepareEventJSON gathers the session id, timestamp, package, version, account and channel fields
 * into one JSON object. getEventName returns that object as a string, rebuilt on each call.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEvent extends AnalyticsEvent2 {
    public SessionEvent() {
        super("sessions");
        LaunchTracker.generateSession(BEvent.getAppContext());
    }

    @Override
    public String getEventName() {
        return prepareEventJSON().toString();
    }

    @Override
    public JSONObject prepareEventJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "sessions");
            // Reads the session id from the stored event_id preference, or an empty string when
            // none is set.
            object.put("session_id", SPHelperTemp.getInstance().getString("event_id", ""));
            object.put("ts", System.currentTimeMillis());
            object.put("sn", this.eventType);
            object.put("package_name", LaunchTracker.getPackageName(BEvent.getAppContext()));
            object.put("app_version", Device.APP_UPDATE_VERSION);
            object.put("device_id", Account.getInstance().getUserID());
            object.put("user_id", Account.getInstance().getUserName());
            object.put("rgt", "7");
            object.put("channel_id", Device.channelId);
            object.put("channel_id2", "");
            object.put("channel_inner", "");
        } catch (JSONException e) {
            // A JSONException is logged, and the partly filled object is still returned.
            LOG.e("prepareEventJSON::", e);
        }
        return object;
    }
}

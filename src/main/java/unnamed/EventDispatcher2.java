/*
 * Fans events out to registered listeners and also logs plain events through StatsLogger. The
 * single shared instance lives in InstanceHolder and is created on first access to that holder
 * class. listeners is a public list that callers fill directly, with no locking.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDispatcher2 {

    public List<EventListener2> listeners = new ArrayList<>();

    public static class InstanceHolder {
        public static final EventDispatcher2 INSTANCE = new EventDispatcher2();
    }

    public void dispatchEvent(String eventId, String eventAction) {
        if (this.listeners.size() > 0) {
            for (EventListener2 listener : this.listeners) {
                listener.onEvent(eventId, eventAction);
            }
        }

        if (TextUtils.isEmpty(eventAction)) {
            StatsLogger.concat(new String[]{eventId});
        } else {
            StatsLogger.concat(new String[]{eventId + ":" + eventAction});
        }
    }

    public void dispatchDataEvent(String eventId, JSONObject data) {
        if (this.listeners.size() > 0 && data != null) {
            try {
                JSONObject doctor = data.getJSONObject("DATA_DOCTOR");
                // Stamps the time into the caller's own nested DATA_DOCTOR object. If that object
                // is missing, getJSONObject throws, the exception is caught and no listener is
                // called. A missing DATA_ID gives 0.
                doctor.put(eventId, System.currentTimeMillis());
                int id = doctor.optInt("DATA_ID");

                for (EventListener2 eventListener : this.listeners) {
                    eventListener.onDataEvent(id, eventId, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface EventListener2 {
        void onEvent(String eventId, String eventAction);

        void onDataEvent(int dataId, String eventId, JSONObject data);
    }
}

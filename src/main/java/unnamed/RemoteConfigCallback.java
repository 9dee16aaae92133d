/*
 * Listener for remote config and A/B config results and for remote and loaded ID values, with
 * results flagged done or not, and for an A/B vids change from last to current.
 */
package unnamed;

import org.json.JSONObject;

public interface RemoteConfigCallback {
    void onRemoteConfigGet(boolean isDone, JSONObject result);

    void onRemoteIdGet(boolean isDone, String type, String uid, String source, String imei, String mac, String androidid);

    void onRemoteAbConfigGet(boolean isDone, JSONObject result);

    void onAbVidsChange(String last, String current);

    void onIdLoaded(String type, String uid, String source);
}

/*
 * Lets callers report foreground state, dispatch named events with JSON parameters and check
 * whether the bridge is supported.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;

/**
 * Event Bridge
 */
public interface EventBridge {
    void notifyState(boolean isForeground, Context context);

    void dispatch(String eventName, JSONArray params);

    boolean isSupported();
}

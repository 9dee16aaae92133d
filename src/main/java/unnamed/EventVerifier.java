package unnamed;

import org.json.JSONArray;

/**
 * The event-log SDK's verify module (ET): checks the events of a category while it is enabled.
 */
public interface EventVerifier {
    void verifyEvent(String category, JSONArray data);

    boolean isEnabled();
}

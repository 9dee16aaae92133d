/*
 * Callback that receives an event type string together with a map of result values.
 */
package unnamed;

import java.util.Map;

public interface EventListener7 {
    void onEvent(String type, Map<String, Object> result);
}

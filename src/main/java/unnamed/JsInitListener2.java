/*
 * Single-method callback that receives a map of string parameters.
 */
package unnamed;

import java.util.Map;

public interface JsInitListener2 {
    void onJsInitChildThread(Map<String, String> param);
}

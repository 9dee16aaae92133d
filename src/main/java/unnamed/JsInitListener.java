/*
 * Callback that receives a map of string parameters through onJsInit.
 */
package unnamed;

import java.util.Map;

public interface JsInitListener {

    void onJsInit(Map<String, String> params);

}

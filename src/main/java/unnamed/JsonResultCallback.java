/*
 * Callback receiving a JSON object and a success flag.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResultCallback {
    void onResult(JSONObject json, boolean success);
}

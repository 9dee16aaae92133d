/*
 * Single-method callback that receives a result as a JSON object.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResultCallback2 {
    void onResult(JSONObject result);
}

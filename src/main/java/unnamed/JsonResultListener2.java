/*
 * Callback that receives a JSONObject result.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResultListener2 {
    void onResult(JSONObject jsonObject);
}

/*
 * Callback that receives a string flag together with a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResultListener {
	void onResult(String flag, JSONObject jsonObject);
}

/*
 * Passes the fixed flags true and false to the base class; load leaves the JSON object unchanged
 * and always returns true.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareIdProvider extends BaseDeviceInfo{

    public HardwareIdProvider(Context context, ControlConfig config, JsonUtil3 util) {
        super(true, false);
    }
    
    @Override
    @SuppressLint("HardwareIds")
    public boolean load(JSONObject object) throws JSONException {
        return true;
    }

}

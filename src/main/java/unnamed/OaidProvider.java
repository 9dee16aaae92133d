/*
 * Adds the device OAID to a JSON object. load asks OaidHelper for a map for the stored context and
 * puts it under "oaid" as a nested object. When the map is null, it returns false and leaves the
 * json unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidProvider extends BaseDeviceInfo {
    public final Context context;
    public final ControlConfig config;

    public OaidProvider(Context context, ControlConfig controlConfig) {
        super(true, false);
        this.context = context;
        this.config = controlConfig;
    }

    @Override
    public boolean load(JSONObject json) throws JSONException, SecurityException {
        SharedPreferences sp = this.config.preferences;
        Map map = OaidHelper.getOaid(this.context);
        if (map == null) {
            return false;
        }
        json.put("oaid", new JSONObject(map));
        return true;
    }
}

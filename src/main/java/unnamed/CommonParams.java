package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The common parameters of an APM event: a fresh copy of GlobalConfig's common parameters, so that
 * what one event adds (custom_launch) stays out of the others.
 */
public final class CommonParams {
    private static final CommonParams INSTANCE = new CommonParams();

    private CommonParams() {
    }

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        JSONObject common = GlobalConfig.getCommonParams();
        if (common == null) {
            return params;
        }
        Iterator<String> keys = common.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                params.put(key, common.opt(key));
            } catch (JSONException e) {
                // a key that JSON refuses is left out
            }
        }
        return params;
    }
}

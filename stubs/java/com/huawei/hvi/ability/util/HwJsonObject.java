// Stand-in for the HVI ability SDK class HwJsonObject: a JSON object whose put never throws; its
// toString is the JSON text.
package com.huawei.hvi.ability.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HwJsonObject {
    private final JSONObject json = new JSONObject();

    public HwJsonObject put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            android.util.Log.w("HwJsonObject", "put failed: " + key);
        }
        return this;
    }

    public HwJsonObject put(String key, List<String> values) {
        try {
            json.put(key, values == null ? JSONObject.NULL : new JSONArray(values));
        } catch (JSONException e) {
            android.util.Log.w("HwJsonObject", "put failed: " + key);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

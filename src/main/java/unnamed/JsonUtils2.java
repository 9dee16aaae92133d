package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils2 {
    public static final String TAG        = "Utils";
    public static final String URL_KEY    = "url";

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Returns null rather than throwing when klass is null or data is not an instance. Null data
     * also gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object data, Class<T> klass) {
        if (klass == null) { return null; }
        if (klass.isInstance(data)) { return (T) data; }
        return null;
    }

    public static String getExtra(Map<String, String> extras, String key) {
        return extras == null ? null : extras.get(key);
    }

    /**
     * A missing key or null json gives null. For a present key, getString can still throw
     * JSONException.
     */
    public static String getJsonString(JSONObject json, String key) throws JSONException {
        return json == null || !json.has(key) ? null : json.getString(key);
    }

    /**
     * Only string elements are kept, and numbers, objects and nulls are dropped. Bad input is
     * logged and an empty or partial list is returned, never null.
     */
    public static List<String> jsonStr2List(String jsonStr) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof String) {
                    result.add((String) obj);
                }
            }
        } catch (JSONException e) {
            BridgeLog.e(TAG, "jsonStr2List exception");
        }

        return result;
    }

    /**
     * Same rules as jsonStr2List: only string values are kept. Empty or unparseable input gives an
     * empty or partial map, never null.
     */
    public static Map<String, String> jsonStr2Map(String jsonStr) {
        Map<String, String> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return resultMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object obj = jsonObject.get(key);
                if (obj instanceof String) {
                    resultMap.put(key, (String) obj);
                }
            }
        } catch (JSONException e) {
            BridgeLog.e(TAG, "jsonStr2Map exception");
        }
        return resultMap;
    }

    public static Map<String, String> makeExtras(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Splits at the last dot after trimming, so " a.b.c " gives {"a.b", "c"}. With no dot the
     * category is "", and null input gives {"", ""}.
     */
    public static String[] parseHandlerName(String handlerName) {
        String title = prettyString(handlerName);
        String category;
        String method;
        int index = title.lastIndexOf('.');
        if (index != -1) {
            category = title.substring(0, index);
            method = title.substring(index + 1);
        } else {
            category = "";
            method = title;
        }
        return new String[]{category, method};
    }

    public static String prettyString(String str) {
        return (str != null) ? str.trim() : "";
    }

    /**
     * Entries with a null key or value are skipped, and a null or empty map gives "{}". A
     * JSONException stops the loop but keeps entries already added.
     */
    public static String toJson(Map<String, ?> map) {
        JSONObject jsonObj = new JSONObject();
        if (isMapEmpty(map)) {
            return jsonObj.toString();
        }
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    jsonObj.put(key, value);
                }
            }
        } catch (JSONException e) {
            BridgeLog.e(TAG, "map toJson exception");
        }

        return jsonObj.toString();
    }

    /**
     * Returns null for empty or unparseable input, so callers must check for null.
     */
    public static JSONObject toJsonObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) { return null; }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException ignore) {
        }
        return null;
    }
}

/*
 * Static helpers for JSON parsing and serialization. The first group calls fastjson directly and
 * turns a JSONException, or any exception when serializing, into a null result plus an error log.
 * The second group forwards unchanged to JsonUtils2.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

@Deprecated
public class JsonUtils {
    public static final String TAG = "JSONUtils";

    /**
     * Returns null, not an empty list, when fastjson throws JSONException; other runtime
     * exceptions propagate to the caller.
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> objList = null;
        try {
            objList = JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            AppLog2.error3(TAG, "JSON.parseArray exception", e);
        }
        return objList;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            AppLog2.error3(TAG, "JSON.parseObject exception", e);
        }
        return t;
    }

    public static JSONObject parseObject(String json) {
        JSONObject t = null;
        try {
            t = JSON.parseObject(json);
        } catch (JSONException e) {
            // The whole input is logged with the error, so large payloads produce long log lines.
            AppLog2.error3(TAG, "JSON.parseObject(json) error json:" + json, e);
        }
        return t;
    }

    public static boolean isEmpty(org.json.JSONObject json) {
        // Treats null and an org.json object with no keys alike, as empty.
        return json == null || json.length() == 0;
    }

    public static String toJSONString(Object object) {
        String json = null;
        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
            AppLog2.error3(TAG, "JSON.toJSONString(object) error object:" + object, e);
        }
        return json;
    }
	public static <T extends BookOpenSource> T fromJson(String json, Class<T> clazz) {
		return JsonUtils2.fromJson(json, clazz);
	}

	public static <T extends BookOpenSource> T fromJson(Object json, Class<T> clazz) {
		return JsonUtils2.fromJson(json, clazz);
	}

	public static <T extends BookOpenSource> T  fromJsonElement(JsonElement jsonElement,
		Class<T> clazz) {
		return JsonUtils2.fromJsonElement(jsonElement, clazz);
	}

	/**
	 * Unlike the other fromJson overloads, T is not bounded by BookOpenSource, so any class can be
	 * requested.
	 */
	public static <T> T  fromJsonNotImplJKB(String json,
		Class<T> clazz) {
		return JsonUtils2.fromJson(json, clazz);
	}

	public static <T extends BookOpenSource> T fromJsonWithTypetoken(String json,
		TypeToken<T> typeToken) {
		return JsonUtils2.fromJsonWithTypetoken(json, typeToken);
	}

	public static <T> List<T> listFromJson(String json, Class<T> clazz) {
		return JsonUtils2.listFromJson(json, clazz);
	}

	public static <T> List<T> listFromJsonElement(JsonElement jsonElement,
		Class<T> clazz) {
		return JsonUtils2.listFromJsonElement(jsonElement, clazz);
	}

	public static String toJson(Object src) {
		return JsonUtils2.toJson(src);
	}
}

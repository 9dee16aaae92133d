// Stand-in for the PPS ads SDK class JsonUtils (com.huawei.openalliance.ad.utils): a bean to JSON text and back, on
// Gson. A collection or map type is read with the element classes given after it (List of elementClass, ...).
package com.huawei.openalliance.ad.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static final String TAG = "JsonUtils";

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The object read from the JSON text as valueClass (with its element classes), or null when it can't be read. */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> valueClass, Class... elementClasses) {
        if (TextUtils.isEmpty(json) || valueClass == null) {
            return null;
        }
        Type type = valueClass;
        if (elementClasses != null && elementClasses.length > 0 && elementClasses[0] != null) {
            type = TypeToken.getParameterized(valueClass, elementClasses).getType();
        }
        try {
            return (T) GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalArgumentException e) {
            Log.w(TAG, "fromJson " + valueClass.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** The JSON text of the object, or null for none. */
    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }
}

/*
 * Wraps one shared Gson instance with helpers that parse JSON into objects, lists or numbers,
 * serialise objects, and add one member to a JSON object string. The parse helpers catch any
 * exception and log it. They then return null, or an empty list for the list helpers, so callers
 * check results instead of handling exceptions. The Gson instance leaves HTML characters
 * unescaped. When serialising, it skips fields whose Expose annotation has serialize set to false,
 * and keeps fields without the annotation.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    public static final String TAG = "GsonUtils";

    public static final JsonParser jsonParser = new JsonParser();

    /**
     * Registered only for serialization below, so it never affects parsing; shouldSkipClass
     * returning false means no whole type is ever skipped.
     */
    public static ExclusionStrategy exposeStrategy = new ExclusionStrategy() {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            final Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.serialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    public static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .addSerializationExclusionStrategy(exposeStrategy)
            .create();

    /**
     * Returns json unchanged when the name is empty, the value is null, or json does not parse as
     * an object. An empty json starts a fresh object. For example, json {"a":1}, name "b" and
     * value 2 give {"a":1,"b":2}, and a member with the same name is replaced.
     */
    public static String addJsonInfo(String json, String memberName, Number value) {

        if (StringUtils.isEmpty(memberName) || value == null) {
            AppLog.w(TAG, "addJsonInfo, input invalid, return.");
            return json;
        }

        JsonObject jsonObject = new JsonObject();
        if (StringUtils.isNotEmpty(json)) {
            jsonObject = fromJson(json, JsonObject.class);
            if (jsonObject == null) {
                return json;
            }
        }
        jsonObject.addProperty(memberName, value);
        return jsonObject.toString();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception exception) {
            AppLog.e(TAG, "GsonUtils.fromJson(String, clazz) exception", exception);
            AppLog.d(TAG, "json=" + json + ", exception=" + exception);
            return null;
        }
    }
    /**
     * Returns null for empty json or name, unparseable json, a missing member, or a member that is
     * not a primitive.
     */
    public static Number getJsonValue(String json, String memberName) {

        if (StringUtils.isEmpty(json)) {
            return null;
        }

        if (StringUtils.isEmpty(memberName)) {
            return null;
        }

        JsonObject jsonObject = fromJson(json, JsonObject.class);
        if (jsonObject == null) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(memberName);
        if (jsonElement == null || !jsonElement.isJsonPrimitive()) {
            return null;
        }
        // A numeric string member comes back as a lazily parsed number. An object, array or JSON
        // null member gives null.
        return jsonElement.getAsNumber();
    }

    public static <T> T fromJsonElement(JsonElement json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception exception) {
            AppLog.e(TAG, "GsonUtils.fromJsonElement(JsonElement, clazz) exception", exception);
            AppLog.d(TAG, "json=" + json + ", exception=" + exception);
            return null;
        }
    }

    /**
     * The TypeToken carries the full generic type, such as a List of some element class, which a
     * plain Class cannot express.
     */
    public static <T> T fromJsonWithTypetoken(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception exception) {
            AppLog.e(TAG, "GsonUtils.fromJsonWithTypetoken(String, typeToken) exception", exception);
            AppLog.d(TAG, "json=" + json + ", exception=" + exception);
        }
        // Reached only after the catch block has logged a failure.
        return null;
    }

    /**
     * A call whose argument is statically a String binds to fromJson(String, Class) at compile
     * time, so this overload handles values typed as Object. Anything other than a String or a
     * JsonElement is logged and yields null.
     */
    public static <T> T fromJson(Object json, Class<T> clazz) {
        if (json == null) {
            AppLog.e(TAG, "GsonUtils.fromJson(Object, clazz) json is null");
            return null;
        }

        if (json instanceof String) {
            return fromJson((String) json, clazz);
        } else if (json instanceof JsonElement) {
            return fromJsonElement((JsonElement) json, clazz);
        } else {
            AppLog.e(TAG, "GsonUtils.fromJson(Object, clazz) invalid type");
            return null;
        }
    }

    /**
     * Same rules as the Number overload, but the value is stored as a JSON string.
     */
    public static String addJsonInfo(String json, String memberName, String value) {

        if (StringUtils.isEmpty(memberName) || value == null) {
            AppLog.w(TAG, "addJsonInfo, input invalid, return.");
            return json;
        }

        JsonObject jsonObject = new JsonObject();
        if (StringUtils.isNotEmpty(json)) {
            jsonObject = fromJson(json, JsonObject.class);
            if (jsonObject == null) {
                return json;
            }
        }
        jsonObject.addProperty(memberName, value);
        return jsonObject.toString();
    }

    public static <T> List<T> listFromJson(String json, Class<T> clazz) {
        List<T> list;
        try {
            // Builds a List type parameterised with clazz so that elements become instances of
            // clazz rather than generic maps.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            list = gson.fromJson(json, type);
        } catch (Exception exception) {
            AppLog.e(TAG, "GsonUtils.listFromJson(json, clazz) exception", exception);
            AppLog.d(TAG, "json=" + json + ", exception=" + exception);
            list = new ArrayList<>();
        }
        return list;
    }

    public static <T> List<T> listFromJsonElement(JsonElement json, Class<T> clazz) {
        List<T> list;
        try {
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            list = gson.fromJson(json, type);
        } catch (Exception exception) {
            AppLog.e(TAG, "GsonUtils.listFromJsonElement(JsonElement, clazz) exception", exception);
            AppLog.d(TAG, "json=" + json + ", exception=" + exception);
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Null and JsonNull both return null rather than the text "null".
     */
    public static String toJson(Object o) {
        if (o == null || o instanceof JsonNull) {
            return null;
        }

        try {
            return gson.toJson(o);
        } catch (Exception e) {
            AppLog.e(TAG, "GsonUtils.toJson(object) error", e);
        }
        return null;
    }

}

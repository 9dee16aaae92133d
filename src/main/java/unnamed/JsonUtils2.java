/*
 * Static JSON helpers built on two libraries: the Android org.json classes back the string, list
 * and map conversions, and a shared Gson instance backs typed parsing and serialization. Most
 * helpers log parse errors and return null, an empty collection, or the input unchanged instead of
 * throwing; getJsonString declares JSONException. fromJson(Object, Class) dispatches to the string
 * or element variant. The addJsonInfo overloads parse through fromJson before adding one property.
 */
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

public final class JsonUtils2 {
    public static final String TAG        = "Utils";
    public static final String URL_KEY    = "url";

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object data, Class<T> klass) {
        // Returns null for a null class, for null data (isInstance is false for null), or for a
        // value of another type; no conversion is attempted.
        if (klass == null) { return null; }
        if (klass.isInstance(data)) { return (T) data; }
        return null;
    }

    public static String getExtra(Map<String, String> extras, String key) {
        return extras == null ? null : extras.get(key);
    }

    public static String getJsonString(JSONObject json, String key) throws JSONException {
        // A missing key or a null object yields null instead of the exception getString would
        // throw for an absent key.
        return json == null || !json.has(key) ? null : json.getString(key);
    }

    public static List<String> jsonStr2List(String jsonStr) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                Object element = jsonArray.get(i);
                // Non-string elements are skipped, so ["a", 1, "b"] gives [a, b]. Malformed text
                // fails in the JSONArray constructor and gives an empty list.
                if (element instanceof String) {
                    result.add((String) element);
                }
            }
        } catch (JSONException e) {
            BridgeLog.e(TAG, "jsonStr2List exception");
        }

        return result;
    }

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
                Object value = jsonObject.get(key);
                // Only string values are kept. For example, {"a":"x","b":2} gives {a=x}, and
                // nested objects are dropped.
                if (value instanceof String) {
                    resultMap.put(key, (String) value);
                }
            }
        } catch (JSONException e) {
            BridgeLog.e(TAG, "jsonStr2Map exception");
        }
        return resultMap;
    }

    /**
     * Returns a mutable single-entry HashMap, so callers can add further extras.
     */
    public static Map<String, String> makeExtras(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static String[] parseHandlerName(String handlerName) {
        String title = prettyString(handlerName);
        String category;
        String method;
        // Splits at the last dot after trimming. For example, " ui.dialog.show " gives
        // ["ui.dialog", "show"], "show" gives ["", "show"], and null gives ["", ""].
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

    public static String toJson(Map<String, ?> map) {
        JSONObject jsonObj = new JSONObject();
        if (isMapEmpty(map)) {
            return jsonObj.toString();
        }
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null keys and values are skipped. If put throws, the entries added before it
                // remain in the returned text.
                if (key != null && value != null) {
                    jsonObj.put(key, value);
                }
            }
        } catch (JSONException e) {
            BridgeLog.e(TAG, "map toJson exception");
        }

        return jsonObj.toString();
    }

    public static JSONObject toJsonObject(String jsonStr) {
        // Empty or unparseable text gives null, unlike jsonStr2Map, which gives an empty map.
        if (TextUtils.isEmpty(jsonStr)) { return null; }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException ignore) {
        }
        return null;
    }
    
    public static final JsonParser jsonParser = new JsonParser();
    
    // 序列化时跳过标注了 @Expose(serialize = false) 的字段
    public static ExclusionStrategy exposeStrategy = new ExclusionStrategy() {
        
        @Override
        public boolean shouldSkipField(FieldAttributes attributes) {
            Expose expose = attributes.getAnnotation(Expose.class);
            // A field is skipped only when @Expose is present with serialize=false; fields without
            // the annotation are kept. Deserialization is unaffected because the strategy is
            // registered for serialization only.
            return expose != null && !expose.serialize();
        }
        
        @Override
        public boolean shouldSkipClass(Class<?> clz) {
            return false;
        }
    };
    
    public static final Gson gson = new GsonBuilder()
        .disableHtmlEscaping()
        .addSerializationExclusionStrategy(exposeStrategy)
        .create();
    
    /**
     * 对json字符串添加一个name/value
     * <p>如果调用方的json字符串为null或者转换有误，则生成一个新的json字符串</p>
     *
     * @param json  原始字符串
     * @param name  add的key
     * @param value add的Value
     * @return 新的JSON
     */
    public static String addJsonInfo(String json, String name, Number value) {
        // An empty name or a null value returns the input unchanged, even when the input is null.
        if (StringUtils4.isEmpty(name) || value == null) {
            AppLog2.w(TAG, "addJsonInfo, input invalid, return.");
            return json;
        }
        
        JsonObject jsonObject = new JsonObject();
        if (StringUtils4.isNotEmpty(json)) {
            // Unparseable or non-object text falls back to a fresh object and its content is
            // discarded. For example, addJsonInfo("[1]", "k", 2) returns {"k":2}.
            JsonObject parsed = fromJson(json, JsonObject.class);
            if (parsed != null) {
                jsonObject = parsed;
            }
        }
        // addProperty replaces an existing property of the same name.
        jsonObject.addProperty(name, value);
        
        return jsonObject.toString();
    }
    
    /**
     * 对json字符串添加一个name/value
     * <p>如果调用方的json字符串为null或者转换有误，则生成一个新的json字符串</p>
     *
     * @param json  原始字符串
     * @param name  add的key
     * @param value add的Value
     * @return 新的JSON
     */
    public static String addJsonInfo(String json, String name, String value) {
        if (StringUtils4.isEmpty(name) || value == null) {
            AppLog2.w(TAG, "addJsonInfo, input invalid, return.");
            return json;
        }
        
        JsonObject jsonObject = new JsonObject();
        if (StringUtils4.isNotEmpty(json)) {
            // Same flow as the Number overload, except the value is stored as a JSON string.
            JsonObject parsed = fromJson(json, JsonObject.class);
            if (parsed != null) {
                jsonObject = parsed;
            }
        }
        jsonObject.addProperty(name, value);
        
        return jsonObject.toString();
    }
    
    /**
     * 将Json字符串转换为对象{@link T}
     *
     * @param json String to convert.
     * @param clz  bean class.
     * @return 转换后的实体对象{@link T}
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        T result;
        try {
            // Any Gson failure, such as malformed text or a type mismatch, yields null. Null or
            // empty input also yields null from Gson itself.
            result = gson.fromJson(json, clz);
        } catch (Exception e) {
            result = null;
            AppLog2.e(TAG, "GsonUtils.fromJson(String, clazz) exception", e);
            AppLog2.d(TAG, "json=" + json + ", exception=" + e);
        }
        
        return result;
    }
    
    /**
     * 将JsonElement对象转换为实体对象{@link T}
     *
     * @param jsonElement 要转换的JsonElement
     * @param clz         result class.
     * @return 转换后的实体{@link T}
     */
    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> clz) {
        T result;
        try {
            result = gson.fromJson(jsonElement, clz);
        } catch (Exception e) {
            result = null;
            AppLog2.e(TAG, "GsonUtils.fromJsonElement(JsonElement, clazz) exception", e);
            AppLog2.d(TAG, "json=" + jsonElement + ", exception=" + e);
        }
        
        return result;
    }
    
    /**
     * 将Json字符串转换为对象{@link T}
     *
     * @param json          String to convert.
     * @param typeOfElement 目标类型的TypeToken
     * @return 转换后的实体对象{@link T}
     */
    public static <T> T fromJsonWithTypetoken(String json, TypeToken<T> typeOfElement) {
        
        T result;
        try {
            // A null token fails inside the try block, is logged, and gives null.
            result = gson.fromJson(json, typeOfElement.getType());
        } catch (Exception e) {
            result = null;
            AppLog2.e(TAG, "GsonUtils.fromJsonWithTypetoken(String, typeToken) exception", e);
            AppLog2.d(TAG, "json=" + json + ", exception=" + e);
        }
        
        return result;
    }
    
    /**
     * 获取Json字符串中的值
     *
     * @param json       string to convert.
     * @param headerName 要读取的key
     * @return 对应的数值，不存在时为null
     */
    public static Number getJsonValue(String json, String headerName) {
        if (StringUtils4.isEmpty(json) || StringUtils4.isEmpty(headerName)) {
            return null;
        }
        
        JsonObject jsonObject = fromJson(json, JsonObject.class);
        if (jsonObject == null) {
            return null;
        }
        JsonElement jsonResult = jsonObject.get(headerName);
        
        // Objects, arrays and JSON null give null. For a primitive, getAsNumber decides the
        // result, so {"n":3} returns 3.
        return jsonResult == null || !jsonResult.isJsonPrimitive() ? null : jsonResult.getAsNumber();
    }
    
    /**
     * 将Json字符串转换为 list 列表 对象{@link T}
     *
     * @param json String to convert.
     * @param clz  bean class.
     * @return 转换后的实体对象{@link T}
     */
    public static <T> List<T> listFromJson(String json, Class<T> clz) {
        List<T> result;
        try {
            // The parameterized List type makes Gson build elements of clz rather than generic
            // maps. On failure the result is an empty list, but null or empty input still gives
            // null from Gson.
            Type type = TypeToken.getParameterized(List.class, clz).getType();
            
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            result = new ArrayList<>();
            AppLog2.e(TAG, "GsonUtils.listFromJson(json, clazz) exception", e);
            AppLog2.d(TAG, "json=" + json + ", exception=" + e);
        }
        
        return result;
    }
    
    /**
     * 将JsonElement对象转换为实体 list 列表对象{@link T}
     *
     * @param jsonElement 要转换的JsonElement
     * @param clz         result class.
     * @return 转换后的实体对象{@link T}
     */
    public static <T> List<T> listFromJsonElement(JsonElement jsonElement, Class<T> clz) {
        List<T> result;
        try {
            Type type = TypeToken.getParameterized(List.class, clz).getType();
            
            // Same fallback as listFromJson: an empty list on failure.
            result = gson.fromJson(jsonElement, type);
            
        } catch (Exception e) {
            result = new ArrayList<>();
            AppLog2.e(TAG, "GsonUtils.listFromJsonElement(JsonElement, clazz) exception", e);
            AppLog2.d(TAG, "json=" + jsonElement + ", exception=" + e);
        }
        
        return result;
    }
    
    /**
     * 将对象转化成json字符串
     *
     * @param object 要转换的对象
     * @return 转换后的String对象
     */
    public static String toJson(Object object) {
        // Null and JsonNull give null rather than the text "null".
        if (object == null || object instanceof JsonNull) {
            return null;
        }
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            AppLog2.e(TAG, "GsonUtils.toJson(object) error", e);
            return null;
        }
        
    }
    
    /**
     * 将Json字符串或JsonElement转换为对象{@link T}
     *
     * @param json     Object json.
     * @param dataCalz bean class.
     * @return 转换后的实体对象{@link T}
     */
    public static <T> T fromJson(Object json, Class<T> dataCalz) {
        if (json == null) {
            AppLog2.e(TAG, "GsonUtils.fromJson(Object, clazz) json is null");
            return null;
        }
        
        // Dispatches by runtime type: strings are parsed and JsonElements converted, while any
        // other type is logged and gives null.
        if (json instanceof String) {
            return fromJson((String) json, dataCalz);
        }
        
        if (json instanceof JsonElement) {
            return fromJsonElement((JsonElement )json, dataCalz);
        }
        
        AppLog2.e(TAG, "GsonUtils.fromJson(Object, clazz) invalid type");
        return null;
        
    }
}

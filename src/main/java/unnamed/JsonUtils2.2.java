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

/**
 * Shared JSON helpers built on one Gson instance. The fromJson variants log failures and return
 * null instead of throwing, and the list variants return an empty list.
 */
public final class JsonUtils2 {
    public static final String TAG = "GsonUtils";
    
    public static final JsonParser jsonParser = new JsonParser();
    
    // 序列化时跳过标注了 @Expose(serialize = false) 的字段
    public static ExclusionStrategy exposeStrategy = new ExclusionStrategy() {
        
        @Override
        public boolean shouldSkipField(FieldAttributes attributes) {
            Expose expose = attributes.getAnnotation(Expose.class);
            // Fields without @Expose are still written; only @Expose(serialize = false) drops a
            // field. The deserialize flag is never read, because this strategy is registered for
            // serialization only.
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
        // With an empty name or a null value, the input comes back unchanged, even when it is
        // null.
        if (StringUtils4.isEmpty(name) || value == null) {
            AppLog2.w(TAG, "addJsonInfo, input invalid, return.");
            return json;
        }
        
        // If json is empty, is not a JSON object, or fails to parse, the call starts from an empty
        // object and drops the original text. For example, ("[1]", "a", 1) gives {"a":1}.
        JsonObject obj = new JsonObject();
        if (StringUtils4.isNotEmpty(json)) {
            JsonObject parsed = fromJson(json, JsonObject.class);
            if (parsed != null) {
                obj = parsed;
            }
        }
        // addProperty replaces an existing key. For example, {"a":1} with ("a", 2) gives {"a":2}.
        obj.addProperty(name, value);
        
        return obj.toString();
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
        
        JsonObject obj = new JsonObject();
        if (StringUtils4.isNotEmpty(json)) {
            JsonObject parsed = fromJson(json, JsonObject.class);
            if (parsed != null) {
                obj = parsed;
            }
        }
        // Same merge rules as the Number overload, but the value is stored as a JSON string.
        obj.addProperty(name, value);
        
        return obj.toString();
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
        // Any exception, whether malformed text or a type mismatch, becomes a null result.
        try {
            result = gson.fromJson(json, clz);
        } catch (Exception e) {
            result = null;
            AppLog2.e(TAG, "GsonUtils.fromJson(String, clazz) exception", e);
            // The debug line logs the whole input, however large it is.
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
        
        // Unparseable or non-object input gives null, the same as a missing key.
        JsonObject jsonObject = fromJson(json, JsonObject.class);
        if (jsonObject == null) {
            return null;
        }
        JsonElement jsonResult = jsonObject.get(headerName);
        
        return jsonResult == null ? null : jsonResult.getAsNumber();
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
            // The List type is parameterised with clz, so Gson builds elements of that class
            // instead of generic maps.
            Type type = TypeToken.getParameterized(List.class, clz).getType();
            
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            // On failure this returns an empty list rather than null, so callers can iterate
            // without a null check.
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
        // null and JsonNull both give null instead of the text "null".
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
        // This overload picks the String or JsonElement path from the runtime type. Any other type
        // is logged and returns null.
        if (json == null) {
            AppLog2.e(TAG, "GsonUtils.fromJson(Object, clazz) json is null");
            return null;
        }
        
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

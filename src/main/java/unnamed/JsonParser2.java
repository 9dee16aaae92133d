package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

/**
 * fastjson parsing of the club and album responses, as {@link JsonUtils} does it: null when the text
 * cannot be parsed.
 */
public final class JsonParser2 {
    private static final String TAG = "JsonParser2";

    private JsonParser2() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            AppLog2.e(TAG, "JSON.parseObject exception", e);
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            AppLog2.e(TAG, "JSON.parseArray exception", e);
            return null;
        }
    }
}

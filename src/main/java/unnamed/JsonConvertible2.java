package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象转换成JsonObject，方便存储或者传输
 */
public interface JsonConvertible2 {
    /**
     * 将对象转换成JSONObject的方法
     * @return 携带所有对象内容的JsonObject
     * @throws JSONException json异常
     */
    JSONObject getJSONObject() throws JSONException;
}

/*
 * Holds a bridge call's outcome as an error code, a data string and a message, and serializes them
 * into a JSON object string. The default and data-only constructors leave the code at 0, while the
 * two-argument constructor sets both the code and the message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桥接调用返回结果的数据类，可转换为 JSON 字符串
 */
public class BridgeResult {

    public static final String LOG_TAG = "BridgeResult";

    /**
     * 错误类型：无错误
     */
    public static final int CODE_SUCCESS = 0;

    public static final int CODE_ERROR_1 = -1;

    public static final int CODE_ERROR_2 = -2;

    public static final int CODE_ERROR_3 = -3;
    public static final int CODE_ERROR_4 = -4;
    public static final int CODE_ERROR_5 = -5;
    public static final int CODE_ERROR_6 = -6;
    public static final int CODE_ERROR_7 = -7;
    public static final int CODE_ERROR_8 = -8;
    public static final int CODE_ERROR_9 = -9;
    public static final int CODE_ERROR_10 = -10;
    public static final int CODE_ERROR_11 = -11;


    public String data;
    /**
     * Starts as success, so an instance built without an explicit code reports 0.
     */
    public int error = CODE_SUCCESS;
    public String msg;

    public BridgeResult() {
    }

    public BridgeResult(String data) {
        this.data = data;
    }

    public BridgeResult(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 将成员转换为 JSON 字符串
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("error", error);
            // JSONObject.put with a null value removes the key, so a null data or msg is left out
            // of the output rather than written as null.
            object.put("data", data);
            object.put("msg", msg);
        } catch (JSONException e) {
            // A failure is only logged, and any keys already added are still serialized below.
            HybLog.e(LOG_TAG, "toJson failed");
        }
        return object.toString();
    }

}

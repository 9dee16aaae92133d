/*
 * Result envelope carrying an error code, a data string and a message, serialized to JSON by
 * toJson. Zero means success, and each negative constant names one kind of failure.
 */
package com.huawei.hyfe.hybridge.result;

import com.huawei.hyfe.hybridge.log.HyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BridgeResult
 *
 */

public class BridgeResult {

    public static final String TAG = "BridgeResult";

    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_HANDLER_NOT_REGISTER = -1;
    public static final int ERROR_HANDLER_METHOD_NOT_EXIST = -2;
    public static final int ERROR_HANDLER_INVOKE_EXCEPTION = -3;
    public static final int ERROR_HANDLER_INVOKE_RESULT_TYPE_ERROR = -4;
    public static final int ERROR_COMMAND_INVALID = -5;
    public static final int ERROR_CALLBACK_ID_INVALID = -6;

    /**
     *  error : 错误码
     *  描述错误码定义：
     *     正常： 0
     *     异常：
     *           -1 未注册的handler
     *           -2 handler方法不存在
     *           -3 handler方法调用失败
     *           -4 handler方法返回值类型不合法
     *           -5 命令非法
     *           -6 回调别名非法
     */
    public int error;

    /**
     * data: 产生的数据
     */
    public String data;

    /**
     * msg: 错误描述
     */
    public String msg;

    /**
     * Defaults to success with no data and no message.
     */
    public BridgeResult() {
        this.error = ERROR_SUCCESS;
    }

    public BridgeResult(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    /**
     * error is not set here, so it keeps the int default 0, which equals ERROR_SUCCESS.
     */
    public BridgeResult(String data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 返回JSON
     * @return JSON
     */
    public String toJson() {

        // Under org.json, putting a null value removes the key, so a null data or msg is left out:
        // new BridgeResult("x") gives {"error":0,"data":"x"}.
        JSONObject json = new JSONObject();
        try {
            json.put("error", this.error);
            json.put("data", this.data);
            json.put("msg", this.msg);
        } catch (JSONException e) {
            // On failure the JSON built so far is still returned, not null.
            HyLogger.e(TAG, "toJson failed");
        }
        return json.toString();
    }
}

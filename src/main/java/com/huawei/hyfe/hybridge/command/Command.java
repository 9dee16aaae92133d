package com.huawei.hyfe.hybridge.command;

import android.text.TextUtils;

import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * native和js之间的命令
 *
 */
public class Command {

    /**
     * JSON keys of messages exchanged with the page. from and toJson use the same keys, so
     * renaming one affects both directions.
     */
    public static final String NODE_TYPE = "type";
    public static final String NODE_ID = "id";
    public static final String NODE_CALLBACK_METHOD = "callbackMethod";
    public static final String NODE_CALLBACK_ID = "callbackId";
    public static final String NODE_DATA = "data";

    public String type;
    public String id;
    public String callbackId;
    public String callbackMethod;
    public String data;

    public Command() {
    }

    public Command(String type) {
        this.type = type;
    }

    /**
     * 从js的json字符串构建Command
     *
     * @param str js的json字符串
     * @return Command
     */
    public static Command from(String str) {
        // Never returns null. Empty input or malformed JSON gives a Command whose type is null, so
        // isValid is false.
        Command command = new Command();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject object = new JSONObject(str);
                command.setType(Utils.getJsonString(object, NODE_TYPE));
                command.setId(Utils.getJsonString(object, NODE_ID));
                command.setCallbackId(Utils.getJsonString(object, NODE_CALLBACK_ID));
                command.setData(Utils.getJsonString(object, NODE_DATA));
                command.setCallbackMethod(Utils.getJsonString(object, NODE_CALLBACK_METHOD));
            } catch (JSONException e) {
                HyLogger.e("ContentValues", "parse command exception");
            }
        }
        return command;
    }

    /**
     * 创建invokeHandler类型命令
     *
     * @param id js handler名称
     * @param data 给js的参数
     * @return Command
     */
    public static Command createInvokeHandler(String id, String data) {
        // The handler name goes in id. Handler adds a callback id only when a Java callback is
        // given.
        Command command = new Command(CommandType.INVOKE_HANDLER);
        command.setId(id);
        command.setData(data);
        return command;
    }

    /**
     * 创建callback类型命令
     *
     * @param callbackId callback Id
     * @param result  回调参数
     * @return Command
     */
    public static Command createCallback(String callbackId, String result) {
        // Echoes back the callback id that the page sent with its invokeHandler command.
        Command command = new Command(CommandType.CALLBACK);
        command.setCallbackId(callbackId);
        command.setData(result);
        return command;
    }

    /**
     * 是否有效Command
     *
     * @return true--有效，false--无效
     */
    public boolean isValid() {
        // Only type is required; id, data and the callback fields may all be null.
        return !TextUtils.isEmpty(getType());
    }

    /**
     * 获取命令类型
     *
     * @return String 命令类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置命令类型
     *
     * @param type 命令类型，eg. invokeHandler，callback
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取js handler名称
     *
     * @return String js handler名称
     */
    public String getId() {
        return id;
    }

    /**
     * 设置js handler名称
     *
     * @param id js handler名称
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 得到callback id
     *
     * @return String callback id
     */
    public String getCallbackId() {
        return callbackId;
    }

    /**
     * 设置callback id
     *
     * @param callbackId  callback id
     */
    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * 得到js方法名
     *
     * @return String js方法名
     */
    public String getCallbackMethod() {
        return callbackMethod;
    }

    /**
     * 设置js方法名
     *
     * @param callbackMethod js方法名
     */
    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    /**
     * 获取命令参数
     *
     * @return String 命令参数
     */
    public String getData() {
        return data;
    }

    /**
     * 设置命令参数
     *
     * @param data 命令参数
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * 转换成json字符串
     *
     * @return String json字符串
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // Putting a null value removes the key, so unset fields are left out of the JSON
            // instead of being written as null.
            object.put(NODE_TYPE, getType());
            object.put(NODE_ID, getId());
            object.put(NODE_CALLBACK_ID, getCallbackId());
            object.put(NODE_DATA, getData());
            object.put(NODE_CALLBACK_METHOD, getCallbackMethod());
        } catch (JSONException e) {
            // On failure the object filled so far is still returned.
            HyLogger.e("ContentValues", "command toJson exception");
        }
        return object.toString();
    }
}

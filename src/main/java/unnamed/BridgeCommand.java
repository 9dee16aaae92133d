/*
 * Represents one bridge message as five public string fields and converts it to and from a flat
 * JSON object. Each of the four static factories fixes the type and fills data plus either
 * callbackId or id. from parses a JSON string through JsonUtils2 into a new command, and toJson
 * writes the fields back under the same KEY_ constants. isValid tells callers whether a parsed
 * command got a type at all.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeCommand {

    public String type; //callback, config, event or invokeHandler

    /**
     * Filled by createCallback; the config, event and invokeHandler factories leave it null.
     */
    public String callbackId;

    /**
     * Holds the name passed to createInvokeHandler or createEvent.
     */
    public String id;

    public String data;

    public String callbackMethod;

    public static final String KEY_TYPE = "type";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_ID = "id";
    public static final String KEY_DATA = "data";
    public static final String KEY_CALLBACK_METHOD = "callbackMethod";

    public BridgeCommand(String type) {
        this.type = type;
    }

    public BridgeCommand() {
    }

    public String getType() {
        return type;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static BridgeCommand createCallback(String callbackId, String data) {
        BridgeCommand bridgeCommand = new BridgeCommand("callback");
        bridgeCommand.setCallbackId(callbackId);
        bridgeCommand.setData(data);

        return bridgeCommand;
    }

    public static BridgeCommand createConfig(String data) {
        BridgeCommand bridgeCommand = new BridgeCommand("config");
        bridgeCommand.setData(data);
        return bridgeCommand;
    }

    public static BridgeCommand createInvokeHandler(String name, String data) {
        BridgeCommand bridgeCommand = new BridgeCommand("invokeHandler");
        bridgeCommand.setId(name);
        bridgeCommand.setData(data);

        return bridgeCommand;
    }

    public static BridgeCommand createEvent(String name, String data) {
        BridgeCommand bridgeCommand = new BridgeCommand("event");
        bridgeCommand.setId(name);
        bridgeCommand.setData(data);

        return bridgeCommand;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    /**
     * Only the type is checked, so a command that from() built from empty or unparseable text,
     * whose type stays null, reports invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getType());
    }

    /**
     * Never returns null: empty input, or text the JSONObject constructor rejects, yields a
     * command whose fields all stay null.
     */
    public static BridgeCommand from(String ret) {
        BridgeCommand command = new BridgeCommand();
        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject jsonObject = new JSONObject(ret);
                command.setType(JsonUtils2.getJsonString(jsonObject, KEY_TYPE));
                command.setId(JsonUtils2.getJsonString(jsonObject, KEY_ID));
                command.setCallbackId(JsonUtils2.getJsonString(jsonObject, KEY_CALLBACK_ID));
                command.setData(JsonUtils2.getJsonString(jsonObject, KEY_DATA));
                command.setCallbackMethod(JsonUtils2.getJsonString(jsonObject, KEY_CALLBACK_METHOD));
            } catch (JSONException e) {
                // The error is logged and the command is still returned with whatever fields were
                // set before the failure.
                HybLog.e("ContentValues", "parse command exception", e);
            }
        }
        return command;
    }

    public String toJson() {
        JSONObject json = new JSONObject();

        try {
            // Android's JSONObject.put removes the key when the value is null, so unset fields are
            // left out of the output instead of being written as null.
            json.put(KEY_TYPE, getType());
            json.put(KEY_ID, getId());
            json.put(KEY_CALLBACK_ID, getCallbackId());
            json.put(KEY_DATA, getData());
            json.put(KEY_CALLBACK_METHOD, getCallbackMethod());
        } catch (JSONException e) {
            // On failure the keys added so far are still serialized and returned.
            HybLog.e("ContentValues", "command toJson exception");
        }
        return json.toString();
    }
}

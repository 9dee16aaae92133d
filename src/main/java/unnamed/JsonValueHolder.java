/*
 * ValueHolder3 for a JSONObject that returns whatever object was stored at construction, including
 * null.
 */
package unnamed;

import org.json.JSONObject;

/**
 * JSONObject 值持有者
 */
public class JsonValueHolder extends ValueHolder3<JSONObject> {
    public JSONObject json;
    public JsonValueHolder(JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONObject getVal() {
        return json;
    }
}

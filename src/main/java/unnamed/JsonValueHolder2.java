/*
 * Wraps a JSONObject as a BaseValueHolder and returns the same reference from getVal.
 */
package unnamed;

import org.json.JSONObject;

public class JsonValueHolder2 extends BaseValueHolder {
    public JSONObject json;

    public JsonValueHolder2(JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONObject getVal() {
        return json;
    }
}

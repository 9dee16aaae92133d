/*
 * Wraps a JSONArray as a BaseValueHolder. getVal returns the held array reference unchanged.
 */
package unnamed;

import org.json.JSONArray;

public class JsonArrayValue extends BaseValueHolder {

    public JSONArray jsonArray;

    public JsonArrayValue(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public JSONArray getVal() {
        return jsonArray;
    }
}

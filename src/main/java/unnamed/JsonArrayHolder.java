/*
 * Wraps a JSONArray in a ValueHolder3; getVal returns the public array field.
 */
package unnamed;

import org.json.JSONArray;

public class JsonArrayHolder extends ValueHolder3<JSONArray> {
    public JSONArray array;

    public JsonArrayHolder(JSONArray val) {
        this.array = val;
    }

    @Override
    public JSONArray getVal() {
        return array;
    }
}

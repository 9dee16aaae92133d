package unnamed;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Decodes a value that was sent as JSON text: an object, an array, a string, a number or a boolean.
 */
public final class ValueParser {
    private ValueParser() {
    }

    /**
     * Returns null for null or empty text; text that is no JSON throws JSONException.
     */
    public static Object parse(String encoded) throws JSONException {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        Object value = new JSONTokener(encoded).nextValue();
        return value == org.json.JSONObject.NULL ? null : value;
    }
}

package unnamed;

import org.json.JSONObject;

/**
 * Lets an object give its JSONObject form, state its validity and give a tag.
 */
public interface JsonConvertible {
    JSONObject toJson();
    boolean isValid();

    String getTag();
}

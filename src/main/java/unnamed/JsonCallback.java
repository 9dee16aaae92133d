package unnamed;

import org.json.JSONObject;

/**
 * Receives the parsed JSON once loading finishes; implementations handle the result here.
 */
public interface JsonCallback
{
    /**
     * Called with the loaded JSON data
     *
     * @param json the data to process
     */
    void onResult(JSONObject json);
}

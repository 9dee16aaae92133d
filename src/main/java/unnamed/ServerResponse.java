/*
 * Holds a server reply as an integer code and a JSON body.
 */
package unnamed;

import org.json.JSONObject;

public class ServerResponse {
    public int code;

    public JSONObject body;
}

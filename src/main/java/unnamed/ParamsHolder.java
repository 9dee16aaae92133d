/*
 * Holds a string parameter map, keeping the caller's map itself rather than a copy.
 */
package unnamed;

import java.util.HashMap;

public class ParamsHolder {
    public HashMap<String, String> params;

    public ParamsHolder(HashMap<String, String> mapParams) {
        super();
        params = mapParams;
    }

}

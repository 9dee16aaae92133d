/*
 * Wraps a string-to-string map as a ValueHolder3 value; getVal returns the same map reference.
 */
package unnamed;

import java.util.Map;

public class MapHolder extends ValueHolder3<Map> {
    public Map<String, String> map;

    public MapHolder(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public Map<String, String> getVal() {
        return map;
    }
}

/*
 * Wraps a string-to-string map and returns that same map from getVal.
 */
package unnamed;

import java.util.Map;

public class ValueMapHolder extends BaseValueHolder {
    @Override
    public Map<String, String> getVal() {
        return values;
    }

    public ValueMapHolder(Map<String,String> values) {
        this.values = values;
    }

    public Map<String, String> values;
}

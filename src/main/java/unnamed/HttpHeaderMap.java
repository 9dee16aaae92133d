/*
 * Stores HTTP headers by lower-cased name and keeps every value added for a name in insertion
 * order; both methods are synchronized on the instance.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpHeaderMap implements Serializable {

    public static final long serialVersionUID = -4455695752627032559L;

    public final Map<String, List<String>> headerNameToValueListMap = new LinkedHashMap<String, List<String>>();

    public synchronized void addHeader(String headerName, String value) {
        // Lower-casing with Locale.ENGLISH keeps matching independent of the device locale, so
        // "Content-Type" and "content-type" share one list.
        String currentHeaderName = headerName.toLowerCase(Locale.ENGLISH);
        List<String> currentValue = headerNameToValueListMap.get(currentHeaderName);
        if (currentValue == null) {
            currentValue = new ArrayList<String>();
            headerNameToValueListMap.put(currentHeaderName, currentValue);
        }
        currentValue.add(value);
    }

    public synchronized String getHeader(String headerName) {
        String header = headerName.toLowerCase(Locale.ENGLISH);
        List<String> value = headerNameToValueListMap.get(header);
        // An unknown name gives null; a known name gives only its first added value.
        if (value == null) {
            return null;
        }
        return value.get(0);
    }

}

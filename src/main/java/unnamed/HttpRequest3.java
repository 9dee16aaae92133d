package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The head of a request that the local wifi-transfer server received: its header lines as name/value
 * pairs in the order they came, repeated names included.
 */
public class HttpRequest3 {
    public final List<Map.Entry<String, String>> headerPairs = new ArrayList<>();

    public void addHeader(String name, String value) {
        headerPairs.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getHeaderPairs() {
        return headerPairs;
    }
}

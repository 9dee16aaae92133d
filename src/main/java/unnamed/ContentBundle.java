/*
 * Plain holder that groups a key with a header map and a raw byte payload, all kept as given.
 */
package unnamed;

import java.util.Map;

public class ContentBundle {
    public String key;
    // headers
    public Map<String, String > headers;
    public byte[] data;

    public ContentBundle(String key, Map<String, String> headers, byte[] data) {
        this.key = key;
        this.headers = headers;
        this.data = data;
    }
}

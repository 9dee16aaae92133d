/*
 * Holds one shared header map, backed by a ConcurrentHashMap so null keys or values are rejected.
 * getHeaders ignores url and returns the live map itself.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Header容器类
 */
public class HttpHeaderStore implements HeaderInjector {

    public Map<String, String> headers = new ConcurrentHashMap<String, String>();

    @Override
    public void putAll(Map<String, String> map) {
        headers.putAll(map);
    }

    @Override
    public void clear() {
        headers.clear();
    }

    @Override
    public Map<String, String> getHeaders(String url) {
        return headers;
    }
}

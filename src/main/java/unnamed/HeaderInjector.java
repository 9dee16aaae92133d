package unnamed;

import java.util.Map;

/**
 * Supplies the HTTP headers that the player cache sends with each request of a URL; the headers
 * are set in bulk and cleared by the owner.
 */
public interface HeaderInjector {

    void putAll(Map<String, String> map);

    void clear();

    Map<String, String> getHeaders(String url);
}

package unnamed;

import java.util.Map;

/**
 * Decides whether XhrInterceptorHandler may send a page's request: it is asked with the url of
 * the calling page, and a request for which it answers false is not sent. extras may be null.
 */
public interface RequestFilter {
    boolean shouldIntercept(String url, Map<String, String> extras);
}

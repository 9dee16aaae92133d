package unnamed;

/**
 * The Http/Https POST request of the reading core under the name most of its callers use: an
 * {@link HttpPoster}, which can answer first from the cached copy of an earlier response.
 */
@Deprecated
public class CacheableHttpPostRequest extends HttpPoster {

    public CacheableHttpPostRequest(HttpEventListener2 listener) {
        super(listener);
    }
}

/*
 * Holds the shared name string for the HTTP cache.
 */
package unnamed;

public final class HttpCacheNames {

    public static final String CACHE_NAME = "HttpCache";
}

/*
 * Declares two checks of an id or key against an int limit.
 */
package unnamed;

public interface RateLimiter {

    boolean check(long id, int limit, String tag);

    boolean exceedLimit(long threshold, int limit, String key);
}

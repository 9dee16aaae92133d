package unnamed;

/**
 * Decides whether a cached HTTP answer may be used (CachedHttpRequest); a rejected answer is
 * deleted and asked again.
 */
public interface CacheAvailabilityChecker {

    /**
     * @param content the cached answer
     * @return whether it is still good to show
     */
    boolean isCacheAvailable(String content);
}

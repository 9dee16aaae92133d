package unnamed;

/**
 * A size rule for the audio cache's LRU cleanup (CacheSizeLimit): the RateLimiter checks that FileLruCache runs,
 * read as (cache size, file count, cache path).
 */
public interface CacheLimitStrategy extends RateLimiter {
}

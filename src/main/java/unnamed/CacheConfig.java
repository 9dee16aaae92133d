/*
 * Holds a cache timeout and storage copied from a CacheConfigBuilder when the config is
 * constructed. The constructor reads validated, secure and autoClean through the static accessors,
 * but only timeout and storage are kept on the config.
 */
package unnamed;

public class CacheConfig {
  public long timeoutMillis;

  public CacheStorage storage;

  /**
   * Values are copied once, so later changes to the builder do not reach this config; storage is
   * copied as a reference and stays shared.
   */
  public CacheConfig(final CacheConfigBuilder cacheConfigBuilder) {
    CacheConfigBuilder.isValidated(cacheConfigBuilder);
    this.timeoutMillis = CacheConfigBuilder.getTimeout(cacheConfigBuilder);
    CacheConfigBuilder.isSecure(cacheConfigBuilder);
    CacheConfigBuilder.isAutoClean(cacheConfigBuilder);
    this.storage = CacheConfigBuilder.getStorage(cacheConfigBuilder);
  }

  public static final class CacheConfigBuilder {

    public boolean validated = false;

    public CacheStorage storage;

    public long timeout;

    public boolean secure;

    public boolean autoClean;

    public CacheConfigBuilder() {
      // Defaults are a 60000 ms timeout, secure off and auto-clean on; storage stays null until it
      // is assigned.
      timeout = 60000;
      secure = false;
      autoClean = true;
    }

    public static boolean isValidated(final CacheConfigBuilder builder) {
      return builder.validated;
    }

    public static long getTimeout(final CacheConfigBuilder builder) {
      return builder.timeout;
    }

    public static boolean isSecure(final CacheConfigBuilder builder) {
      return builder.secure;
    }

    public static boolean isAutoClean(final CacheConfigBuilder builder) {
      return builder.autoClean;
    }

    public static CacheStorage getStorage(final CacheConfigBuilder builder) {
      return builder.storage;
    }
  }
}

/*
 * Copies settings from a ConfigBuilder into public fields. Most builder getters return constants
 * whatever the builder holds; only the secure flag, strategy, processor and paused flag come from
 * builder fields. The constructor also passes the builder's paused flag to GlobalConfig.setDebug,
 * so each construction changes a process-wide setting.
 */
package unnamed;

public class NetworkConfig2 {
    public boolean secure;
    public boolean paused;
    public ResultCallback11 callback;
    public int pollInterval;
    public boolean verbose;
    public long connectTimeout;
    public CacheConfig strategy;
    public DurationHolder processor;
    public long retryDelay;

    public NetworkConfig2(ConfigBuilder builder) {
        // pollInterval becomes 1000, connectTimeout 20000 and retryDelay 1000, whatever the
        // builder holds.
        this.pollInterval = ConfigBuilder.getPollInterval(builder);
        // Getters whose results are discarded, like this one, leave no trace on the object.
        ConfigBuilder.isVerbose(builder);
        // paused, callback and verbose are fixed to false, null and false; the builder's paused
        // flag reaches only GlobalConfig.
        this.paused = false;
        this.connectTimeout = ConfigBuilder.getConnectTimeout(builder);
        ConfigBuilder.getReadTimeout(builder);
        ConfigBuilder.getCallback(builder);
        this.callback = null;
        ConfigBuilder.isEnabled(builder);
        this.verbose = false;
        this.retryDelay = ConfigBuilder.getRetryDelay(builder);
        this.secure = ConfigBuilder.isSecure(builder);
        ConfigBuilder.getIdleTimeout(builder);
        ConfigBuilder.getInitialDelay(builder);
        ConfigBuilder.getUserAgent(builder);
        ConfigBuilder.getAppKey(builder);
        this.strategy = ConfigBuilder.getStrategy(builder);
        this.processor = ConfigBuilder.getProcessor(builder);
        GlobalConfig.setDebug(ConfigBuilder.isPaused(builder));
    }

    /**
     * The getters take the builder as an argument; a null builder works for the constant getters,
     * but isSecure, getStrategy, getProcessor and isPaused would throw NullPointerException.
     */
    public static final class ConfigBuilder {
        public CacheConfig strategy;
        public DurationHolder processor;
        public boolean paused;
        public boolean secure;

        public static int getPollInterval(ConfigBuilder builder) {
            return 1000;
        }

        public static boolean isVerbose(ConfigBuilder builder) {
            return false;
        }

        public static long getConnectTimeout(ConfigBuilder builder) {
            return 20000L;
        }

        public static long getReadTimeout(ConfigBuilder builder) {
            return 15000L;
        }

        public static ResultCallback11 getCallback(ConfigBuilder builder) {
            return null;
        }

        public static long getRetryDelay(ConfigBuilder builder) {
            return 1000L;
        }

        public static boolean isEnabled(ConfigBuilder builder) {
            return false;
        }

        public static boolean isSecure(ConfigBuilder builder) {
            return builder.secure;
        }

        public static long getIdleTimeout(ConfigBuilder builder) {
            return 30000L;
        }

        public static int getInitialDelay(ConfigBuilder builder) {
            return 0;
        }

        public static String getUserAgent(ConfigBuilder builder) {
            return null;
        }

        public static String getAppKey(ConfigBuilder builder) {
            return null;
        }

        public static CacheConfig getStrategy(ConfigBuilder builder) {
            return builder.strategy;
        }

        public static DurationHolder getProcessor(ConfigBuilder builder) {
            return builder.processor;
        }

        public static boolean isPaused(ConfigBuilder builder) {
            return builder.paused;
        }
    }
}

/*
 * Holds analytics upload settings through chainable setters, several of which enforce floors: a
 * flush batch of at least 50, a cache of at least 16 MiB and an upload delay of at least 15
 * seconds, stored in milliseconds. Debug mode overrides the level switch and the delay, but only
 * in setters called after setIsDebug(true), so that call must come first. clone makes a shallow
 * field copy.
 */
package unnamed;

import java.util.Random;

public final class AnalyticsConfig implements Cloneable {


    public int levelSwitch;
    public int flushBulkSize;
    public int networkTypePolicy = 30;
    public int uploadDelayTime;
    public long maxCacheSize = 16 * 1024 * 1024L;
    public String serverUrl;
    public boolean isDebug = false;

    public AnalyticsConfig() {
    }

    @Override
    public AnalyticsConfig clone() {
        // Starting from this means a failed clone hands back the same instance rather than a copy.
        AnalyticsConfig analyticsConfig = this;
        try {
            analyticsConfig = (AnalyticsConfig) super.clone();
        } catch (CloneNotSupportedException ex) {
            ErrorPrinter.printStackTrace(ex);
        }
        return analyticsConfig;
    }

    public AnalyticsConfig setFlushBulkSize(int size) {
        flushBulkSize = Math.max(50, size);
        return this;
    }

    public AnalyticsConfig setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public AnalyticsConfig setLevelSwitch(int levelSwitch) {
        if (isDebug) {
            this.levelSwitch = 15;
        } else {
            this.levelSwitch = levelSwitch;
        }
        return this;
    }

    public AnalyticsConfig setMaxCacheSize(long size) {
        maxCacheSize = Math.max(16 * 1024 * 1024L, size);
        return this;
    }

    public AnalyticsConfig setNetworkTypePolicy(int networkPolicy) {
        networkTypePolicy = networkPolicy;
        return this;
    }

    public AnalyticsConfig setServerUrl(String url) {
        serverUrl = url;
        return this;
    }

    public AnalyticsConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * For example, 20 and 60 give 20 plus a random 0 to 39, so 20000 to 59000 ms; 5 and 5 give
     * max(15000, 5000) = 15000.
     */
    public AnalyticsConfig setUploadDelayTime(int minSeconds, int maxSeconds) {
        if (isDebug) {
            uploadDelayTime = 15 * 1000;
        } else {
            if (maxSeconds > minSeconds) {
                Random random = new Random();
                uploadDelayTime = Math.max(15 * 1000, 1000 * (minSeconds + random.nextInt(maxSeconds - minSeconds)));
            } else {
                uploadDelayTime = Math.max(15 * 1000, minSeconds * 1000);
            }
        }

        return this;
    }
}

/*
 * Restores a per-prefix downgrade index from the config's shared preferences, where keys are the
 * prefix followed by "downgrade_time" or "downgrade_index", and reports whether congestion control
 * is on in the config's init settings. Nothing shown here sets the remaining counters and times;
 * they are public fields.
 */
package unnamed;

public class DowngradeState {
    public static final long[][] BACKOFF_TABLE = {new long[]{120000L, 0L, 12L}, new long[]{120000L, 5L, 1L}, new long[]{240000L, 5L, 1L}, new long[]{480000L, 4L, 1L}, new long[]{960000L, 2L, 1L}};
    public ControlConfig config;
    public int downgradeIndex;
    public long lastTime;
    public String keyPrefix;
    public int sampleCount;
    public long startTime;
    public int state;

    public DowngradeState(String str, ControlConfig controlConfig) {
        this.config = controlConfig;
        this.keyPrefix = str;
        this.downgradeIndex = 0;
        // a stored downgrade index stays valid for three hours
        if (System.currentTimeMillis() - controlConfig.preferences.getLong(new StringBuilder().append(this.keyPrefix).append("downgrade_time").toString(), 0L) < 10800000L) {
            this.downgradeIndex = this.config.preferences.getInt(this.keyPrefix + "downgrade_index", 0);
        } else {
            // With no stored time, getLong returns 0, so the elapsed span is the whole clock value
            // and both entries are removed; downgradeIndex then stays 0.
            this.config.preferences.edit().remove(this.keyPrefix + "downgrade_time").remove(this.keyPrefix + "downgrade_index").apply();
        }
    }

    public final boolean isCongestionEnabled() {
        return this.config.initConfig.isCongestionControlEnable();
    }
}

/*
 * Reads exposure thresholds from the custom config: the minimum visible percentage as an int or a
 * fraction, the minimum visible time, and separate percent and time values for PPS items.
 */
package unnamed;

public class ExposureConfigUtil {
    public static float getMinExposedStatistics() {
        // The configured percent is parsed with 50 as the fallback and then divided by 100, e.g.
        // "80" gives 0.8f.
        return (float) FloatUtils.parseInt(ConfigManager.getInstance().getCustomConfig().getMinExposedPercent(), 50) / 100.0f;
    }

    public static int getIntMinExposedStatistics() {
        return FloatUtils.parseInt(ConfigManager.getInstance().getCustomConfig().getMinExposedPercent(), 50);
    }

    public static long getMinExposedTimeStatistics() {
        return getMinExposedTimeStatistics(false);
    }

    public static long getMinExposedTimeStatistics(boolean shortTime) {
        // Fallback durations are 1000 ms for the short variant and 3000 ms otherwise.
        return FloatUtils.parseLong(ConfigManager.getInstance().getCustomConfig().getMinExposedTime(shortTime), shortTime ? 1000L : 3000L);
    }

    public static float getMinPpsExposedRatio() {
        // Converts the PPS percent to a fraction, e.g. 30 becomes 0.3f.
        return ((float) getMinPpsExposedPercentStatistics()) / 100.0f;
    }

    public static int getMinPpsExposedPercentStatistics() {
        return ConfigManager.getInstance().getCustomConfig().getMinPpsExposedPercent();
    }

    public static long getMinPpsExposedTimeStatistics() {
        return ConfigManager.getInstance().getCustomConfig().getMinPpsExposedTime();
    }
}

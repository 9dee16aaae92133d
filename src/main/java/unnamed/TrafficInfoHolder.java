/*
 * Returns a TrafficStatsManager: TrafficStatsMonitor on API 23 and above, TrafficByFileCollector
 * below. Each call reassigns the static field.
 */
package unnamed;

import android.os.Build;

public final class TrafficInfoHolder {
    public static final int MARSHMALLOW_SDK_INT = 23;
    public static TrafficStatsManager trafficInfoManager;

    public static TrafficStatsManager getTrafficInfoManager() {
        if (Build.VERSION.SDK_INT >= 23) {
            trafficInfoManager = TrafficStatsMonitor.getInstance();
        } else {
            trafficInfoManager = TrafficByFileCollector.getInstance();
        }
        return trafficInfoManager;
    }
}

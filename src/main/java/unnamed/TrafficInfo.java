/*
 * Facade on API 23 and up that forwards every traffic query and control call to one static
 * TrafficStatsManager taken from TrafficInfoHolder. The shared instance is built during class
 * initialization, and its constructor fills the static manager field.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class TrafficInfo {
    public static final TrafficInfo instance = new TrafficInfo();
    /**
     * Static initializers run in textual order, so instance is created first and sets this field;
     * adding an initializer here, even = null, would run afterwards and wipe it.
     */
    public static TrafficStatsManager trafficManager;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public TrafficInfo() {
        // Every construction reassigns the static manager, so a second TrafficInfo or a direct
        // initManager call replaces it for all callers.
        initManager();
    }

    public static void initManager() {
        trafficManager = TrafficInfoHolder.getTrafficInfoManager();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static TrafficInfo getInstance() {
        return instance;
    }

    public void addTrafficCallback(TrafficUpdateListener trafficUpdateListener) {
        // Each forwarding method dereferences trafficManager directly, so a null from
        // TrafficInfoHolder surfaces as a NullPointerException on first use.
        trafficManager.addTrafficCallback(trafficUpdateListener);
    }

    public String getNetSpeed() {
        return trafficManager.getNetSpeed();
    }

    public String getNetSpeedHotSpot() {
        return trafficManager.getNetSpeedHotSpot();
    }

    public String getNetSpeedMobile() {
        return trafficManager.getNetSpeedMobile();
    }

    public String getNetSpeedWifi() {
        return trafficManager.getNetSpeedWifi();
    }

    public String getReceiveBytesHotSpot() {
        return trafficManager.getReceiveBytesHotSpot();
    }

    public String getReceiveBytesTotal() {
        return trafficManager.getReceiveBytesTotal();
    }

    public String getReceiveBytesWifi() {
        return trafficManager.getReceiveBytesWifi();
    }

    public String getReceiveBytsMobile() {
        return trafficManager.getReceiveBytsMobile();
    }

    public String getSendBytesHotSpot() {
        return trafficManager.getSendBytesHotSpot();
    }

    public String getSendBytesMobile() {
        return trafficManager.getSendBytesMobile();
    }

    public String getSendBytesTotal() {
        return trafficManager.getSendBytesTotal();
    }

    public String getSendBytesWifi() {
        return trafficManager.getSendBytesWifi();
    }

    public void removeTrafficCallback(TrafficUpdateListener trafficUpdateListener) {
        trafficManager.removeTrafficCallback(trafficUpdateListener);
    }

    public void restartCalculateTraffic() {
        trafficManager.restartCalculateTraffic();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startCalculateTraffic() {
        trafficManager.startCalculateTraffic();
    }

    /**
     * Paired by name with stopCalculateTrafficById, which takes an int id and returns a
     * TrafficCalcResult.
     */
    public int startCalculateTrafficById() {
        return trafficManager.startCalculateTrafficById();
    }

    public void stopCalculateTraffic() {
        trafficManager.stopCalculateTraffic();
    }

    public TrafficCalcResult stopCalculateTrafficById(int trafficId) {
        return trafficManager.stopCalculateTrafficById(trafficId);
    }
}

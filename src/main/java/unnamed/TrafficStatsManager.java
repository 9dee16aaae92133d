/*
 * Counts traffic either globally (start, stop, restart) or per session. startCalculateTrafficById
 * returns an id that stopCalculateTrafficById takes back to yield TrafficData. Byte counts and
 * speeds are returned as strings, split into mobile, Wi-Fi, hotspot and total.
 */
package unnamed;

/**
 * Traffic statistics management
 */
public interface TrafficStatsManager {

    void startCalculateTraffic();

    int startCalculateTrafficById();

    void stopCalculateTraffic();

    TrafficData stopCalculateTrafficById(int id);

    void restartCalculateTraffic();

    void addTrafficCallback(TrafficUpdateListener callback);

    void removeTrafficCallback(TrafficUpdateListener callback);

    String getReceiveBytsMobile();

    String getReceiveBytesWifi();

    String getSendBytesWifi();

    String getSendBytesMobile();

    String getReceiveBytesTotal();

    String getSendBytesTotal();

    String getNetSpeed();

    String getNetSpeedMobile();

    String getNetSpeedWifi();

    String getReceiveBytesHotSpot();

    String getSendBytesHotSpot();

    String getNetSpeedHotSpot();
}

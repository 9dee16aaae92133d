// Stand-in for the HVI ability SDK interface ITrafficInfoManager: samples the app's network traffic and speeds.
package com.huawei.hvi.ability.util.network;

import com.huawei.hvi.ability.util.TrafficInfo;

public interface ITrafficInfoManager {
    void startCalculateTraffic();

    int startCalculateTrafficById();

    void stopCalculateTraffic();

    TrafficInfo stopCalculateTrafficById(int id);

    void restartCalculateTraffic();

    void addTrafficCallback(ITrafficCallback callback);

    void removeTrafficCallback(ITrafficCallback callback);

    String getReceiveBytsMobile();

    String getReceiveBytesWifi();

    String getReceiveBytesHotSpot();

    String getSendBytesWifi();

    String getSendBytesMobile();

    String getSendBytesHotSpot();

    String getReceiveBytesTotal();

    String getSendBytesTotal();

    String getNetSpeed();

    String getNetSpeedMobile();

    String getNetSpeedWifi();

    String getNetSpeedHotSpot();
}

package com.huawei.hvi.ability.util.network;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hvi.ability.util.TrafficInfo;

/**
 * 流量相关工具类，流程如下：
 *
 * 1 调用{@link NetworkTrafficHelper#startCalculateTraffic()} 开启应用全流程流量统计;
 *
 * 2 定时调用{@link NetworkTrafficHelper#getNetSpeed()}
 * {@link NetworkTrafficHelper#getNetSpeedMobile()} {@link NetworkTrafficHelper#getNetSpeedWifi()}
 * {@link NetworkTrafficHelper#getNetSpeedHotSpot()} 统计当前网速;
 *
 * or 还可调用{@link NetworkTrafficHelper#addTrafficCallback(ITrafficCallback)} 添加流量统计回调
 *
 * 3 调用{@link NetworkTrafficHelper#stopCalculateTraffic()} 结束流量统计.
 *
 * 单个功能的流量统计参考{@link NetworkTrafficHelper#startCalculateTrafficById()}等方法.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class NetworkTrafficHelper {
    /**
     * Building INSTANCE sets trafficInfoManager. The field below has no initializer, so later
     * static initialization does not reset it. Adding "= null" would clear it.
     */
    public static final NetworkTrafficHelper INSTANCE = new NetworkTrafficHelper();

    public static ITrafficInfoManager trafficInfoManager;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public NetworkTrafficHelper() {
        initTrafficInfoManager();
    }

    /**
     * 单例 get NetworkTrafficHelper instance
     * @return NetworkTrafficHelper instance
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static NetworkTrafficHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the manager for every caller, because the field is static.
     */
    public static void initTrafficInfoManager() {
        trafficInfoManager = TrafficInfoFactory.getTrafficInfoManager();
    }

    /**
     * add TrafficCallback
     *
     * @param callback callback
     */
    public void addTrafficCallback(ITrafficCallback callback) {
        // Callbacks are held by the current manager. A later initTrafficInfoManager call swaps
        // that manager out.
        trafficInfoManager.addTrafficCallback(callback);
    }

    /**
     * 统计当前网速
     *
     * @return 网速
     */
    public String getNetSpeed() {
        return trafficInfoManager.getNetSpeed();
    }

    /**
     * 统计当前热点网速
     *
     * @return 网速
     */
    public String getNetSpeedHotSpot() {
        return trafficInfoManager.getNetSpeedHotSpot();
    }

    /**
     * 统计当前移动数据网速
     *
     * @return 网速
     */
    public String getNetSpeedMobile() {
        return trafficInfoManager.getNetSpeedMobile();
    }

    /**
     * 统计当前Wi-Fi网速
     *
     * @return 网速
     */
    public String getNetSpeedWifi() {
        return trafficInfoManager.getNetSpeedWifi();
    }

    /**
     * 统计某一个功能时所用到的热点流量
     * @return receive bytes hotSpot
     */
    public String getReceiveBytesHotSpot() {
        return trafficInfoManager.getReceiveBytesHotSpot();
    }

    /**
     * 统计某一个功能时所用到的流量
     * @return 流量
     */
    public String getReceiveBytesTotal() {
        return trafficInfoManager.getReceiveBytesTotal();
    }

    /**
     * 统计某一个功能时所用到的Wi-Fi网络流量
     * @return 流量
     */
    public String getReceiveBytesWifi() {
        return trafficInfoManager.getReceiveBytesWifi();
    }

    /**
     * 统计某一个功能时所用到的移动网络流量
     * @return 流量
     */
    public String getReceiveBytsMobile() {
        return trafficInfoManager.getReceiveBytsMobile();
    }

    /**
     * 统计某一个功能时所用到的流量send bytes hotSpot
     * @return 流量
     */
    public String getSendBytesHotSpot() {
        return trafficInfoManager.getSendBytesHotSpot();
    }

    /**
     * get Send Bytes Mobile
     *
     * @return sendBytes
     */
    public String getSendBytesMobile() {
        return trafficInfoManager.getSendBytesMobile();
    }

    /**
     * get Send Bytes Total
     *
     * @return sendBytes
     */
    public String getSendBytesTotal() {
        return trafficInfoManager.getSendBytesTotal();
    }

    /**
     * get Send Bytes Wifi
     *
     * @return sendBytes
     */
    public String getSendBytesWifi() {
        return trafficInfoManager.getSendBytesWifi();
    }

    /**
     * remove TrafficCallback
     *
     * @param callback callback
     */
    public void removeTrafficCallback(ITrafficCallback callback) {
        trafficInfoManager.removeTrafficCallback(callback);
    }

    /**
     * 重新统计流量信息
     */
    public void restartCalculateTraffic() {
        trafficInfoManager.restartCalculateTraffic();
    }

    /**
     * 开启流量统计
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startCalculateTraffic() {
        trafficInfoManager.startCalculateTraffic();
    }

    /**
     * 开启某一个指定功能的流量统计
     *
     * @return id
     */
    public int startCalculateTrafficById() {
        return trafficInfoManager.startCalculateTrafficById();
    }

    /**
     * 结束流量统计
     */
    public void stopCalculateTraffic() {
        trafficInfoManager.stopCalculateTraffic();
    }

    /**
     * 结束某一个功能的流量统计
     *
     * @param id id
     * @return {@link TrafficInfo}
     */
    public TrafficInfo stopCalculateTrafficById(int id) {
        return trafficInfoManager.stopCalculateTrafficById(id);
    }
}

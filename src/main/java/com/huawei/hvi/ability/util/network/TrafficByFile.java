/*
 * Computes this app's mobile, Wi-Fi and hotspot byte counts from the kernel's per-uid traffic
 * statistics file and passes them to the base-class calculation. Each handleTrafficInfo call sums
 * received and sent bytes per interface type, then derives the hotspot totals from the Wi-Fi
 * increase while a soft AP is active.
 */
package com.huawei.hvi.ability.util.network;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.TrafficFileReaderUtils;

import java.util.ArrayList;

/**
 * 通过读取/proc/net/xt_qtaguid/stats文件的方式统计流量信息
 */
public final class TrafficByFile extends BaseTrafficManager {
    public static final String TAG = "TrafficByFile";
    public static final String TRAFFIC_INFO_PATH = "/proc/net/xt_qtaguid/stats";
    /**
     * Interface names are matched by substring, so any name containing this text counts, such as
     * rmnet0 or rmnet_data1.
     */
    public static final String TRAFFIC_TYPE_MOBILE = "rmnet";
    public static final String TRAFFIC_TYPE_WIFI = "wlan";
    public static final String SPLITTER = ",";

    public static final TrafficByFile INSTANCE = new TrafficByFile();

    public static TrafficByFile getInstance() {
        Logger.i(TAG, "getInstance");
        return INSTANCE;
    }

    @Override
    public void handleTrafficInfo() {
        long receiveBytesMobileL = 0L;
        long sendBytesMobileL = 0L;
        long receiveBytesWifiL = 0L;
        long sendBytesWifiL = 0L;
        long receiveBytesHotSpotL = 0L;
        long sendBytesHotSpotL = 0L;
        String uid = String.valueOf(myUid);
        // The reader gets the path, the uid as text and the splitter; each entry it returns is
        // split again on that splitter.
        ArrayList<String> dataStats = TrafficFileReaderUtils.readTxtFile(TRAFFIC_INFO_PATH, uid, SPLITTER);
        for (int i = 0; i < dataStats.size(); i++) {
            String s = dataStats.get(i);
            String[] stats = s.split(SPLITTER);
            // An entry needs at least three fields (interface, received bytes, sent bytes);
            // shorter entries are skipped, and counts that fail to parse add 0.
            if (CollectionUtils.isEmpty(stats) || stats.length < 3) {
                continue;
            }
            // Example: rmnet0,100,20 and rmnet1,50,5 give 150 mobile bytes received and 25 sent;
            // an interface matching neither type is ignored.
            if (stats[0].contains(TRAFFIC_TYPE_MOBILE)) {
                receiveBytesMobileL += MathUtils.parseLong(stats[1], 0L);
                sendBytesMobileL += MathUtils.parseLong(stats[2], 0L);
            } else if (stats[0].contains(TRAFFIC_TYPE_WIFI)) {
                receiveBytesWifiL += MathUtils.parseLong(stats[1], 0L);
                sendBytesWifiL += MathUtils.parseLong(stats[2], 0L);
            }
        }

        calcuteStartAndLastValue(receiveBytesMobileL, sendBytesMobileL, receiveBytesWifiL, sendBytesWifiL);

        boolean isSoftAp = NetworkStartup.getInstance().isSoftAp();
        // The first run reports zero hotspot bytes as a baseline, even when a soft AP is active.
        if (isFirstHotSpot) {
            isFirstHotSpot = false;
            receiveBytesHotSpotL = 0L;
            sendBytesHotSpotL = 0L;
        } else if (isSoftAp) {
            // Example: a last Wi-Fi receive of 1000, a current one of 1300 and a last hotspot
            // receive of 200 give a hotspot receive of 500.
            long receiveWifiIncrement = receiveBytesWifiL - lastReceiveBytesWifiL;
            long sendWifiIncrement = sendBytesWifiL - lastSendBytesWifiL;
            receiveBytesHotSpotL = lastReceiveBytesHotSpotL + receiveWifiIncrement;
            sendBytesHotSpotL = lastSendBytesHotSpotL + sendWifiIncrement;
        } else {
            // Without a soft AP, the hotspot totals are carried forward unchanged.
            receiveBytesHotSpotL = lastReceiveBytesHotSpotL;
            sendBytesHotSpotL = lastSendBytesHotSpotL;
        }

        calcuteTrafficAndNotifyCallback(receiveBytesMobileL, sendBytesMobileL, receiveBytesWifiL, sendBytesWifiL,
                receiveBytesHotSpotL, sendBytesHotSpotL);
    }
}

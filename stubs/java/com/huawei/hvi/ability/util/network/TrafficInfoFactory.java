// Stand-in for the HVI ability SDK class TrafficInfoFactory: picks the traffic sampler: the per-app file counters where they exist, otherwise the device counters of android.net.TrafficStats.
package com.huawei.hvi.ability.util.network;

import android.net.TrafficStats;
import java.io.File;

public final class TrafficInfoFactory {
    private static final TrafficStatsManager STATS = new TrafficStatsManager();

    private TrafficInfoFactory() {
    }

    public static ITrafficInfoManager getTrafficInfoManager() {
        if (new File(TrafficByFile.TRAFFIC_INFO_PATH).canRead()) {
            return TrafficByFile.getInstance();
        }
        return STATS;
    }

    /** Mobile counters from TrafficStats; wifi is the total minus mobile. */
    static final class TrafficStatsManager extends BaseTrafficManager {
        @Override
        public void handleTrafficInfo() {
            long rxMobile = Math.max(0L, TrafficStats.getMobileRxBytes());
            long txMobile = Math.max(0L, TrafficStats.getMobileTxBytes());
            long rxWifi = Math.max(0L, TrafficStats.getTotalRxBytes() - rxMobile);
            long txWifi = Math.max(0L, TrafficStats.getTotalTxBytes() - txMobile);
            calcuteStartAndLastValue(rxMobile, txMobile, rxWifi, txWifi);
            calcuteTrafficAndNotifyCallback(rxMobile, txMobile, rxWifi, txWifi, 0L, 0L);
        }
    }
}

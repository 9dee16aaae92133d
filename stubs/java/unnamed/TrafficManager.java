// Stand-in for the ByteDance APM 6 traffic manager (its name is cut to the unnamed package where the traffic clients
// use it): the APM's traffic statistics are not collected or reported here; its collector only keeps the app's
// traffic counters as they were at its last refresh, the base that the APM's figures start from.
package unnamed;

import android.os.Process;

public class TrafficManager {
    public static final class Holder {
        public static final TrafficManager INSTANCE = new TrafficManager();
    }

    public final Collector collector = new Collector();

    public static final class Collector {
        public volatile long baseRxBytes;

        public volatile long baseTxBytes;

        /** Takes the app's received and sent bytes now as the new base. */
        public void refresh() {
            baseRxBytes = android.net.TrafficStats.getUidRxBytes(Process.myUid());
            baseTxBytes = android.net.TrafficStats.getUidTxBytes(Process.myUid());
        }
    }
}

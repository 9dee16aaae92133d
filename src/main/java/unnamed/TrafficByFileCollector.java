/*
 * Sums this app's received and sent bytes by interface type from the qtaguid stats file, splitting
 * mobile from WLAN by interface name. While the device acts as a soft access point, it also builds
 * a running hotspot total from WLAN growth. The sums go to calcuteStartAndLastValue and then
 * calcuteTrafficAndNotifyCallback.
 */
package unnamed;

import com.huawei.hvi.ability.util.MathUtils;

import java.util.ArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 通过解析流量文件统计本应用的移动网络与WLAN流量
 */

public final class TrafficByFileCollector extends AbstractTrafficManager {

   public static final String TAG = "TrafficByFile";
   public static final String QTAGUID_STATS_PATH = "/proc/net/xt_qtaguid/stats";
   public static final String MOBILE_IFACE_PREFIX = "rmnet";
   public static final String WIFI_IFACE_PREFIX = "wlan";
   public static final String SEPARATOR = ",";
   public static final TrafficByFileCollector INSTANCE = new TrafficByFileCollector();

   public static TrafficByFileCollector getInstance() {
      AppLog2.info3(TAG, "getInstance");

      return INSTANCE;
   }

   @Override
   public void calculateTraffic() {
      // Lines are read using the app's uid. Each line is split into interface, received bytes and
      // sent bytes, and lines with fewer than three fields are ignored.
      ArrayList<String> trafficInfos = TrafficFileReader.readTxtFile(QTAGUID_STATS_PATH, String.valueOf(uid), SEPARATOR);
      long mobileRevBytes = 0;
      long mobileSendBytes = 0;
      long wifiRevBytes = 0;
      long wifiSendBytes = 0;
      String[] lineArr = null;

      for (int i = 0; i < trafficInfos.size(); i ++) {
         String infoLine = trafficInfos.get(i);
         lineArr = infoLine.split(",");

         if (!CollectionUtils.isEmpty(lineArr) && lineArr.length >= 3) {
            if (lineArr[0].contains(MOBILE_IFACE_PREFIX)) {
               // Names containing rmnet count as mobile and names containing wlan as WLAN; other
               // interfaces are dropped, and an unparsable number adds 0.
               mobileRevBytes += MathUtils.parseLong(lineArr[1], 0L);
               mobileSendBytes += MathUtils.parseLong(lineArr[2], 0L);
            } else if (lineArr[0].contains(WIFI_IFACE_PREFIX)) {
               wifiRevBytes += MathUtils.parseLong(lineArr[1], 0L);
               wifiSendBytes += MathUtils.parseLong(lineArr[2], 0L);
            }

         }
      }

      calcuteStartAndLastValue(mobileRevBytes, mobileSendBytes, wifiRevBytes, wifiSendBytes);
      boolean mHotSpotState = NetworkChangeMonitor.getInstance().isSoftAp();
      long revBytesHotSpot = 0;
      long sendBytesHotSpot = 0;
      // When ready is set, hotspot totals stay 0 for this pass and the flag is cleared. Otherwise
      // an active soft AP adds the WLAN growth since the stored last WLAN values, e.g. last
      // hotspot 200, last WLAN 1000 and now 1500 give 700, while an inactive one carries the last
      // hotspot values forward.
      if (ready) {

         ready = false;
      } else {
         if (mHotSpotState) {
            revBytesHotSpot = lastRevBytesHotSpot + (wifiRevBytes - lastRevBytesWifi);
            sendBytesHotSpot = lastSendBytesHotSpot + (wifiSendBytes - lastSendBytesWifi);
         } else {
            revBytesHotSpot = lastRevBytesHotSpot;
            sendBytesHotSpot = lastSendBytesHotSpot;
         }
      }

      calcuteTrafficAndNotifyCallback(mobileRevBytes, mobileSendBytes, wifiRevBytes, wifiSendBytes, revBytesHotSpot, sendBytesHotSpot);
   }

}

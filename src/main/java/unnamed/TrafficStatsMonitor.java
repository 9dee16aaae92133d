/*
 * Measures this app's own network traffic on API 23 and later by summing NetworkStatsManager
 * summary buckets whose uid matches the inherited uid field. calculateTraffic checks the
 * usage-stats and phone-state permissions, gathers mobile and Wi-Fi receive and transmit totals,
 * passes them to the inherited calcuteStartAndLastValue, then works out hotspot bytes and hands
 * everything to calcuteTrafficAndNotifyCallback. It shares the inherited paused, ready and
 * last-value fields with its superclass. A failed query sets paused, which stops later queries.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

/**
 * 系统版本大于android 23 以上
 */
@RequiresApi(Build.VERSION_CODES.M)
public final class TrafficStatsMonitor extends AbstractTrafficManager {
    /**
     * Created eagerly when the class loads, so the constructor reads the application context at
     * that moment; getInstance only logs and returns this object.
     */
    public static final TrafficStatsMonitor INSTANCE = new TrafficStatsMonitor();
    public static final String TAG39 = "TrafficByInterface";
    public NetworkStatsManager networkStatsManager;
    public Context context;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public TrafficStatsMonitor() {
        context = AppContext2.getContext();
        // If the service lookup yields null, networkStatsManager stays null and every byte getter
        // returns -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //这句话可能返回null
            networkStatsManager = CastUtils.cast(context.getSystemService(
                    Context.NETWORK_STATS_SERVICE), NetworkStatsManager.class);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private NetworkStats queryNetworkStats(int networkType, String subscriberId, long startTime, long endTime) {
        if (networkStatsManager == null) {
            AppLog2.e(TAG39, "getNetworkStats: networkStatsManager is null");
            return null;
        }
        NetworkStats networkStats = null;
        try {
            networkStats = networkStatsManager.querySummary(networkType, subscriberId, startTime, endTime);
        } catch (Exception e) {
            // 查询出错后不再尝试调用
            paused = true;
            AppLog2.e(TAG39, "getNetworkStats: querySummary has exception");
        }
        return networkStats;
    }

    @SuppressLint("MissingPermission")
    private String getSubscriberId2() {
        String result = "";
        try {
            @SuppressLint("WrongConstant") TelephonyManager telephonyManager = CastUtils.cast(
                    context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class);
            result = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            AppLog2.e(TAG39, "getSubscriberId Exception", e);
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private long getMobileRxBytes() {
        if (networkStatsManager == null) {
            return -1;
        }
        NetworkStats networkStats = queryNetworkStats(ConnectivityManager.TYPE_MOBILE, getSubscriberId2(), 0, System.currentTimeMillis());
        if (networkStats == null) {
            return -1;
        }
        long mobileRX_byte = 0;
        // One Bucket is reused; each getNextBucket call overwrites its contents.
        NetworkStats.Bucket tempBucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(tempBucket);
            int uid = tempBucket.getUid();
            //App 的当前UID，注意不是Tag（ Process Name）
            if (this.uid == uid) {
                mobileRX_byte = mobileRX_byte + tempBucket.getRxBytes();
            }
        }
        // Closes the stats cursor once every bucket has been read.
        networkStats.close();
        return mobileRX_byte;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private long getWifiRxBytes() {
        if (networkStatsManager == null) {
            return -1;
        }
        // Wi-Fi summaries are queried with an empty subscriber id, so no phone-state permission is
        // needed here.
        NetworkStats networkStats = queryNetworkStats(ConnectivityManager.TYPE_WIFI, "", 0, System.currentTimeMillis());
        if (networkStats == null) {
            return -1;
        }
        long mobileRX_byte = 0;
        NetworkStats.Bucket tempBucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(tempBucket);
            int uid = tempBucket.getUid();
            if (this.uid == uid) {
                mobileRX_byte = mobileRX_byte + tempBucket.getRxBytes();
            }
        }

        networkStats.close();
        return mobileRX_byte;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private long getMobileTxBytes() {
        if (networkStatsManager == null) {
            return -1;
        }
        NetworkStats networkStats = queryNetworkStats(ConnectivityManager.TYPE_MOBILE, getSubscriberId2(), 0, System.currentTimeMillis());
        if (networkStats == null) {
            return -1;
        }
        long mobileRX_byte = 0;

        NetworkStats.Bucket tempBucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(tempBucket);
            int uid = tempBucket.getUid();//App 的当前UID
            if (this.uid == uid) {
                mobileRX_byte = mobileRX_byte + tempBucket.getTxBytes();
            }
        }

        networkStats.close();
        return mobileRX_byte;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private long getWifiTxBytes() {
        if (networkStatsManager == null) {
            return -1;
        }

        NetworkStats networkStats = queryNetworkStats(ConnectivityManager.TYPE_WIFI, "", 0, System.currentTimeMillis());

        if (networkStats == null) {
            return -1;
        }

        long mobileRX_byte = 0;
        NetworkStats.Bucket tempBucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(tempBucket);

            int uid = tempBucket.getUid();//App 的当前UID
            if (this.uid == uid) {
                mobileRX_byte += tempBucket.getTxBytes();
            }
        }

        networkStats.close();
        return mobileRX_byte;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static TrafficStatsMonitor getInstance() {
        AppLog2.i(TAG39, "getInstance");
        return INSTANCE;
    }

    /**
     * 判断是否同意应用使用流量
     *
     * @return 应用是否有使用流量的权限
     */
    private boolean hasNetworkStatsPermission() {
        // Only API level 23 exactly checks the usage-stats app op; every later level returns true
        // without a check.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = CastUtils.cast(AppContext2.getContext().getSystemService(Context.APP_OPS_SERVICE), AppOpsManager.class);
            if (appOpsManager == null) {
                AppLog2.i(TAG39, "hasNetworkStatsPermission: appOpsManager is null");
                return false;
            }

            int result;
            try {
                result = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), AppContext2.getContext().getPackageName());
            } catch (Exception e) {
                AppLog2.e(TAG39, "hasNetworkStatsPermission: checkOpNoThrow has excetpion");
                return false;
            }

            // Only MODE_ALLOWED counts as granted; every other mode is treated as denied.
            return result == AppOpsManager.MODE_ALLOWED;
        }

        return true;
    }

    /**
     * 判断读取手机状态权限是否开启，该权限在获取SubscriberId时使用
     *
     * @return 是否拥有该权限
     */
    private boolean hasReadPhoneStatePermission() {
        // The mobile queries need the subscriber id, so calculateTraffic skips them without this
        // permission and the mobile values stay 0.
        boolean hasPermission = PermissionUtils3.checkPermission(Manifest.permission.READ_PHONE_STATE);
        if (!hasPermission) {
            AppLog2.w(TAG39, "hasReadPhoneStatePermission: has no READ_PHONE_STATE permission");
            return false;
        }

        return true;
    }

    /**
     * 重写各个数据量获取逻辑
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void calculateTraffic() {
            // Starting at 0 means zeros are passed on when permission is missing or queries are
            // paused; a getter can still pass -1 when its query fails.
            long rxMobile = 0;
            long txMobile = 0;
            long rxWifi = 0;
            long txWifi = 0;
            boolean hasPermission = hasNetworkStatsPermission();
            if (hasPermission && !paused) {
                if (hasReadPhoneStatePermission()) {
                    rxMobile = getMobileRxBytes();
                    txMobile = getMobileTxBytes();
                }
                rxWifi = getWifiRxBytes();
                txWifi = getWifiTxBytes();
            } else {
                if (!hasPermission) {
                    AppLog2.i(TAG39, "handleTrafficInfo: has no network stats permission");
                } else {
                    // Reached only when permission is present but a past query failure left paused
                    // set.
                    AppLog2.i(TAG39, "handleTrafficInfo: permission has exception");
                }
            }
            // Runs before the hotspot arithmetic below, which reads the inherited
            // lastRevBytesWifi, lastSendBytesWifi and hotspot fields.
            calcuteStartAndLastValue(rxMobile, txMobile, rxWifi, txWifi);
            //如果仅仅启动了应用，则忽略此次流量，ready表示此次为启动应用后第一次计算流量
            long rxBytes = 0;
            long txBytes = 0;
            //判断是否需要计算热点流量
            boolean softAp = NetworkChangeMonitor.getInstance().isSoftAp();
            // The first calculation after start only clears ready and reports 0 hotspot bytes.
            if (ready) {
                ready = false;
            } else {
                //计算热点流量，如果可以获取到热点接口，则添加Wlan0上的流量数据
                if (softAp) {
                    // Adds the Wi-Fi growth since the last value to the stored hotspot total.
                    // Example: lastRevBytesHotSpot 1000, rxWifi 5000 and lastRevBytesWifi 4200
                    // give 1800.
                    rxBytes = lastRevBytesHotSpot + (rxWifi - lastRevBytesWifi);
                    txBytes = lastSendBytesHotSpot + (txWifi - lastSendBytesWifi);
                }
                else {
                    // When not acting as a hotspot, the stored hotspot totals are carried forward
                    // unchanged.
                    rxBytes = lastRevBytesHotSpot;
                    txBytes = lastSendBytesHotSpot;
                }
            }
            // Hands all six values to the inherited method, which finishes the calculation and
            // notifies callbacks.
            calcuteTrafficAndNotifyCallback(rxMobile, txMobile, rxWifi, txWifi, rxBytes, txBytes);
        }

}

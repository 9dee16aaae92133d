package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.reader.hrcommon.R;

/**
 * Static network state checks over NetworkChangeMonitor's state.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when a network is connected. */
    public static boolean isNetworkConn() {
        return NetworkChangeMonitor.isNetworkConn();
    }

    public static boolean isNetworkConnected() {
        return isNetworkConn();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConn();
    }

    public static boolean isWifiConn() {
        return NetworkChangeMonitor.isWifiConn();
    }

    public static boolean isMobileConn() {
        return NetworkChangeMonitor.isMobileConn();
    }

    /** True when context's active network is a connected Wi-Fi network. */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when a network is connected; otherwise shows the "no network" toast and gives false. */
    public static boolean checkNetworkStateAndToast() {
        if (isNetworkConn()) {
            return true;
        }
        ToastUtils.toastShortMsg(R.string.no_network_toast);
        return false;
    }
}

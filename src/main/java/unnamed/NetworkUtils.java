package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.reader.hrcommon.R;

/**
 * Static network state checks (connected, Wi-Fi, mobile: NetworkUtils2, over NetworkChangeMonitor's state).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils2.isNetworkConn();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkConn();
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
        if (NetworkUtils2.isNetworkConn()) {
            return true;
        }
        ToastUtils.toastShortMsg(R.string.no_network_toast);
        return false;
    }
}

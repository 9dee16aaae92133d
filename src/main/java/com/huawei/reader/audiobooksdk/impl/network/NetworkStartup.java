/*
 * Keeps a process-wide snapshot of which network types are connected, refreshed by init() and by a
 * connectivity broadcast receiver that the singleton registers when it is built. Most static
 * getters read the cached flags and name. isNetworkConn instead asks for the active network at
 * call time and adds the cached bluetooth flag, so its answer can differ from the cached flags
 * between broadcasts.
 */
package com.huawei.reader.audiobooksdk.impl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.app.SdkContext;
import com.huawei.reader.audiobooksdk.impl.utils.SystemServiceUtils;

public final class NetworkStartup {

    private static final NetworkStartup instance = new NetworkStartup();

    private ConnectionChangeReceiver connectionReceiver;
    /**
     * Cached results of the last updateConnectionState; they start false and change only there.
     */
    private boolean mobileConnected;
    private boolean wifiConnected;
    private boolean bluetoothConnected;
    /**
     * updateConnectionState assigns this only when mobile, wifi or bluetooth is connected, so with
     * none connected it keeps the previous name.
     */
    private String networkName;

    private NetworkStartup() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        // Runs during class initialization, so the SDK's context (SdkContext, set by AudioBookSdk.init)
        // must already be held when any static method here is first called.
        SdkContext.getContext().registerReceiver(connectionReceiver, filter);
    }
    
    /**
     * Inner (non-static) class, so it can refresh the enclosing singleton; only
     * CONNECTIVITY_ACTION triggers a refresh.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    updateConnectionState();
                }
            } else {
                Logger.w("NetworkStartup", "intent or getAction is null");
            }
        }
    }

    public static void init() {
        instance.updateConnectionState();
    }

    public static boolean isMobileConn() {
        // Bluetooth counts as a mobile connection here, so either flag makes this true.
        return instance.mobileConnected || instance.bluetoothConnected;
    }

    public static boolean isCmccWapConn() {
        return "cmwap".equalsIgnoreCase(instance.networkName);
    }

    public static boolean isWifiConn() {
        Logger.i("NetworkStartup", "isWifiConn " + instance.wifiConnected);
        return instance.wifiConnected;
    }

    public static String getNetworkName() {
        return instance.networkName;
    }

    public static boolean isNetworkConn() {
        // Reads the live active network, not the cached flags.
        ConnectivityManager connManager =  SystemServiceUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        NetworkInfo info = null;
        if (connManager != null) {
            info = connManager.getActiveNetworkInfo();
        }
        return (info != null && info.isConnected()) || instance.bluetoothConnected;
    }

    public static NetworkStartup getInstance() {
        return instance;
    }

    private void updateConnectionState() {

        ConnectivityManager connManager =
            SystemServiceUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        // Without the service, all flags and the name keep their previous values.
        if(connManager == null) {
            Logger.w("NetworkStartup", "connManager is null");
            return;
        }

        mobileConnected = isTypeConnected(connManager, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        wifiConnected = isTypeConnected(connManager, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        bluetoothConnected = isTypeConnected(connManager, ConnectivityManager.TYPE_BLUETOOTH, NetworkInfo.State.CONNECTED);

        // Order of precedence is mobile, then wifi, then bluetooth: with mobile and wifi both
        // connected, the name comes from the active network's extra info, not "wifi".
        if (mobileConnected) {
            // This uses the active network, not the one for TYPE_MOBILE; the extra info may be
            // null.
            NetworkInfo mobileInfo = connManager.getActiveNetworkInfo();
            networkName = mobileInfo != null ? mobileInfo.getExtraInfo() : null;
        } else if (wifiConnected) {
            networkName = "wifi";
        } else if (bluetoothConnected) {
            networkName = "bluetooth";
        }
    }

    private boolean isTypeConnected(ConnectivityManager connManager, int connType, NetworkInfo.State state) {
        NetworkInfo networkInfo = connManager.getNetworkInfo(connType);
        NetworkInfo.State mobileState = networkInfo != null ? networkInfo.getState() : null;
        // A type with no NetworkInfo gives a null state, which counts as not connected.
        return (mobileState != null && mobileState == state);
    }
}

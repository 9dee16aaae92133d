/*
 * Tracks device connectivity in two ways. Cached flags for overall, Wi-Fi, mobile, Bluetooth and
 * Ethernet connectivity are refreshed once in the constructor and again on each
 * CONNECTIVITY_ACTION broadcast. Force getters instead query ConnectivityManager at the moment of
 * the call. updateConn writes the cached flags and a timestamped summary string, and the Inner
 * getters read them, all synchronized on this instance, so a reader sees one whole snapshot. After
 * each broadcast refresh, the receiver notifies the NetworkChangeListener and logs the summary.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * net监听
 */
public class NetworkStateMonitor implements NetworkStatus {
    /**
     * False until the first successful refresh. Written by updateConn and read under the same lock
     * by isNetworkConnInner.
     */
    public boolean networkConnected;

    public boolean wifiConnected;

    public boolean mobileConnected;

    public boolean bluetoothConnected;

    public boolean ethernetConnected;

    /**
     * Null until updateConn first runs. Returned by getNetworkChangeCallbackInfoInner and logged
     * after each broadcast.
     */
    public String networkChangeInfo;

    /**
     * 网络状态变更回调
     */
    public NetworkChangeListener callback;

    /**
     * 构造函数
     * @param callback 网络状态变更回调
     */
    public NetworkStateMonitor(NetworkChangeListener callback) {
        // onReceive calls the listener without a null check, so the listener must be non-null once
        // broadcasts arrive.
        this.callback = callback;
        // Only ExceptionInInitializerError is caught here. In that case the flags keep their false
        // defaults and registration still goes ahead; any other exception leaves the constructor.
        try {
            updateNetworkStatus();
            Logger.i("INetwork", "init first network status by broadcast, network=" + networkConnected
                    + ", wifi=" + wifiConnected + ", mobile=" + mobileConnected + ", bluetooth="
                    + bluetoothConnected + ", ethernet=" + ethernetConnected);
        } catch (ExceptionInInitializerError e) {
            Logger.e("INetwork", "init first network status failed InitializerError", e);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
        // The receiver is registered on the application context after the first read, so
        // broadcasts keep the cache current from then on.
        AppContext.getContext().registerReceiver(receiver, filter);
    }

    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored, leaving the cache and the listener
            // untouched.
            if (intent != null && intent.getAction() != null
                    && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Logger.i("INetwork", "onReceive, networkChangeBroadcast");
                // The cache is refreshed before the listener runs, so a listener that reads the
                // Inner getters sees the new state.
                updateNetworkStatus();
                callback.networkChange();
                Logger.analyzeHealthReport("INetwork",
                        getNetworkChangeCallbackInfoInner());
            }
        }
    }

    private void updateNetworkStatus() {
        ConnectivityManager connectivityManager = SystemServices
                .getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        // With no ConnectivityManager the refresh returns early, and the previous flags and
        // summary stay in place.
        if (connectivityManager == null) {
            return;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Overall connectivity comes from the active network, while each type is looked up
        // separately, so several type flags can be true at once.
        boolean isNetworkConnected = networkInfo != null && networkInfo.isConnected();

        boolean isWifiConnected = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_WIFI);
        boolean isMobileConnected = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_MOBILE);
        boolean isBluetoothConnected = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_BLUETOOTH);
        boolean isEthernetConnected = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_ETHERNET);

        // All five values go to updateConn in one call, so they are stored together under the
        // lock.
        updateConn(isNetworkConnected, isWifiConnected, isMobileConnected, isBluetoothConnected,
                isEthernetConnected);
    }

    /**
     * A null NetworkInfo, as for a type the device lacks, counts as not connected.
     * connectivityManager is dereferenced, so it must be non-null.
     */
    private boolean isNetworkTypeConnected(ConnectivityManager connectivityManager, int networkType) {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取最近更新的network类型广播信息
     * @return NetworkChangeCallbackInfo
     */
    @Override
    public synchronized String getNetworkChangeCallbackInfoInner() {
        return networkChangeInfo;
    }

    /**
     * 直接获取实时的蓝牙连接状态
     * @return true-连接; false-断开
     */
    @Override
    public boolean isBluetoothConnForce() {
        // Reads live state and leaves the cached flags unchanged; the other Force getters behave
        // the same way.
        ConnectivityManager connectivityManager = SystemServices
                .getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_BLUETOOTH);
    }

    /**
     * 获取最近更新的蓝牙连接状态
     * @return true-连接; false-断开
     */
    @Override
    public synchronized boolean isBluetoothConnInner() {
        return bluetoothConnected;
    }

    /**
     * 获取最近更新的以太网连接状态
     * @return true-连接; false-断开
     */
    @Override
    public synchronized boolean isEthernetConnInner() {
        return ethernetConnected;
    }

    /**
     * 直接获取实时的以太网连接状态
     * @return true-连接; false-断开
     */
    @Override
    public boolean isEthernetForce() {
        ConnectivityManager connectivityManager = SystemServices
                .getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 直接获取实时的移动网络连接状态
     * @return true-连接; false-断开
     */
    @Override
    public boolean isMobileConnForce() {
        ConnectivityManager connectivityManager = SystemServices
                .getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 获取最近更新的移动网络的连接状态
     * @return true-连接; false-断开
     */
    @Override
    public synchronized boolean isMobileConnInner() {
        return mobileConnected;
    }

    /**
     * 直接获取实时联网状态
     * @return true-联网; false-断网
     */
    @Override
    public boolean isNetworkConnForce() {
        ConnectivityManager connectivityManager = SystemServices
                .getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        // A missing ConnectivityManager is reported as disconnected.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkConnected = networkInfo != null && networkInfo.isConnected();
        return isNetworkConnected;
    }

    /**
     * 获取最近更新的联网状态
     * @return true-连接; false-断开
     */
    @Override
    public synchronized boolean isNetworkConnInner() {
        return networkConnected;
    }

    /**
     * 直接获取实时的wifi网络连接状态
     * @return true-连接; false-断开
     */
    @Override
    public boolean isWifiConnForce() {
        ConnectivityManager connectivityManager = SystemServices
                .getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 获取最近更新的wifi网络的连接状态
     * @return true-连接; false-断开
     */
    @Override
    public synchronized boolean isWifiConnInner() {
        return wifiConnected;
    }

    @Override
    public synchronized void updateConn(boolean isNetworkConnectivity, boolean isWifiConnectivity,
                                        boolean isMobileConnectivity, boolean isBluetoothConnectivity, boolean isEthernetConnectivity) {
        networkConnected = isNetworkConnectivity;
        wifiConnected = isWifiConnectivity;
        mobileConnected = isMobileConnectivity;
        bluetoothConnected = isBluetoothConnectivity;
        ethernetConnected = isEthernetConnectivity;
        // The summary ends with the current time in yyyyMMddHHmmss form from
        // TimeUtils3.getCurrentTime, so logs show when the state was last recorded.
        networkChangeInfo = "Network broadcastInfo: netConn=" + isNetworkConnectivity + ", wifi="
                + isWifiConnectivity + ", mobile=" + isMobileConnectivity + ", bluetooth="
                + isBluetoothConnectivity + ", ethernet=" + isEthernetConnectivity + ", lastModifiedTime="
                + TimeUtils3.getCurrentTime("yyyyMMddHHmmss");
    }
}

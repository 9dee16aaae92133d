/*
 * Tracks whether the device has any active connection and whether Wi-Fi, mobile, Bluetooth and
 * Ethernet networks are connected, answering from a cached snapshot or from live queries. The
 * constructor fills the snapshot once, then registers a receiver for connectivity-change
 * broadcasts. Each broadcast refreshes the snapshot through updateConn and then notifies the
 * callback. The Inner getters and updateConn are synchronized on this instance and share one lock
 * over the five flags and the info text, while the Force methods skip the cache and ask the
 * ConnectivityManager on each call.
 */
package com.huawei.hvi.ability.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.SystemUtils;
import com.huawei.hvi.ability.util.TimeUtils;

/**
 * 网络状态广播实现类
 *
 */
public class NetworkBroadcastImpl implements INetwork {

    /**
     * True when the active network exists and is connected, regardless of its type.
     */
    public boolean networkConn;

    public boolean wifiConn;

    public boolean mobileConn;

    /**
     * 是否有蓝牙 true:有 false:无
     */
    public boolean bluetoothConn;

    /**
     * 是否有以太网络
     */
    public boolean ethernetConn;

    /**
     * Notified after every snapshot refresh driven by a broadcast, but not by the first refresh in
     * the constructor.
     */
    public INetworkChangeCallback callback;

    /**
     * 网络回调信息
     */
    public String networkChangeCallbackInfo;

    public NetworkBroadcastImpl(INetworkChangeCallback callback) {
        this.callback = callback;
        // The snapshot is filled before the receiver exists, so the Inner getters have values
        // right after construction.
        refreshNetworkState();
        Logger.i("INetwork", "init first network status by broadcast, network=" + networkConn + ", wifi=" + wifiConn
            + ", mobile=" + mobileConn + ", bluetooth=" + bluetoothConn + ", ethernet=" + ethernetConn);
        IntentFilter ifr = new IntentFilter();
        ifr.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectionChangeReceiver ccr = new ConnectionChangeReceiver();
        // Registered on the application-wide context, so broadcasts keep arriving for as long as
        // that context lives.
        AppContext.getContext().registerReceiver(ccr, ifr);
    }

    private void refreshNetworkState() {
        ConnectivityManager connMgr = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        // Without the service the method returns before updateConn, so all five flags and the info
        // text keep their previous values, which are false and null on the first call.
        if (connMgr == null) {
            return;
        }
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        boolean newNetwork = false;
        if (null != activeInfo && activeInfo.isConnected()) {
            newNetwork = true;
        }
        // 是否有WIFI
        boolean newWifi = validateConn(connMgr, ConnectivityManager.TYPE_WIFI);
        // 是否有移动网络
        boolean newMobile = validateConn(connMgr, ConnectivityManager.TYPE_MOBILE);
        // 是否有蓝牙
        boolean newBluetooth = validateConn(connMgr, ConnectivityManager.TYPE_BLUETOOTH);
        // 是否有以太网
        boolean newEthernet = validateConn(connMgr, ConnectivityManager.TYPE_ETHERNET);
        // All five values are written together under one lock, so an Inner getter never sees a mix
        // of old and new flags.
        updateConn(newNetwork, newWifi, newMobile, newBluetooth, newEthernet);

    }

    /**
     * A type counts as connected only if the system reports a NetworkInfo for it and that info
     * says connected; a missing entry gives false.
     */
    private boolean validateConn(ConnectivityManager connMgr, int type) {
        NetworkInfo networkInfo = connMgr.getNetworkInfo(type);
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public synchronized String getNetworkChangeCallbackInfoInner() {
        return networkChangeCallbackInfo;
    }

    /**
     * Force methods read the live system state at call time, so they can differ from the Inner
     * snapshot between broadcasts.
     */
    @Override
    public boolean isBluetoothConnForce() {
        ConnectivityManager connMgr = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return validateConn(connMgr, ConnectivityManager.TYPE_BLUETOOTH);
    }

    @Override
    public synchronized boolean isBluetoothConnInner() {
        return bluetoothConn;
    }

    @Override
    public synchronized boolean isEthernetConnInner() {
        return ethernetConn;
    }

    @Override
    public boolean isEthernetForce() {
        ConnectivityManager connMgr = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return validateConn(connMgr, ConnectivityManager.TYPE_ETHERNET);
    }

    @Override
    public boolean isMobileConnForce() {
        ConnectivityManager connMgr = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return validateConn(connMgr, ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public synchronized boolean isMobileConnInner() {
        return mobileConn;
    }

    /**
     * Gives false when the service is unavailable, unlike refreshNetworkState, which then keeps
     * the old cached value.
     */
    @Override
    public boolean isNetworkConnForce() {
        ConnectivityManager connMgr = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        boolean newNetwork = false;
        if (null != activeInfo && activeInfo.isConnected()) {
            newNetwork = true;
        }
        return newNetwork;
    }

    @Override
    public synchronized boolean isNetworkConnInner() {
        return networkConn;
    }

    @Override
    public boolean isWifiConnForce() {
        ConnectivityManager connMgr = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        return validateConn(connMgr, ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public synchronized boolean isWifiConnInner() {
        return wifiConn;
    }

    @Override
    public synchronized void updateConn(boolean newNetwork, boolean newWifi, boolean newMobile, boolean newBluetooth,
        boolean newEthernet) {
        networkConn = newNetwork;
        wifiConn = newWifi;
        mobileConn = newMobile;
        bluetoothConn = newBluetooth;
        ethernetConn = newEthernet;
        // The time is formatted as a fourteen-digit year-to-second stamp, which shows how old the
        // snapshot is when it is logged.
        networkChangeCallbackInfo = "Network broadcastInfo: netConn=" + newNetwork
            + ", wifi=" + newWifi
            + ", mobile=" + newMobile
            + ", bluetooth=" + newBluetooth
            + ", ethernet=" + newEthernet
            + ", lastModifiedTime=" + TimeUtils.getCurrentTime("yyyyMMddHHmmss");
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        private ConnectionChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action, or with any other action, are ignored and leave the
            // snapshot unchanged.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            Logger.i("INetwork", "onReceive, networkChangeBroadcast");
            // The refresh runs before the callback, so a listener that calls the Inner getters
            // reads the new state.
            refreshNetworkState();
            callback.networkChange();
            // Reads the text through the synchronized getter, so the logged line matches the flags
            // written by the refresh above.
            Logger.analyzeHealthReport("INetwork", getNetworkChangeCallbackInfoInner());
        }
    }
}

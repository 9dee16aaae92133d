/*
 * Keeps five connectivity flags (internet, Wi-Fi, cellular, Bluetooth, Ethernet) in step with
 * ConnectivityManager, and tells an INetworkChangeCallback on the main thread each time they are
 * rewritten. The constructor first seeds the flags from the active network's capabilities. It then
 * registers a network callback whose capability and loss events overwrite all the flags through
 * updateConn. updateConn and every getter are synchronized on the instance, so a reader sees the
 * flags and the matching info string as one consistent set. Each Force/Inner getter pair returns
 * the same field.
 */
package com.huawei.hvi.ability.util.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SystemUtils;
import com.huawei.hvi.ability.util.TimeUtils;

/**
 * Tracks the network state through ConnectivityManager network callbacks.
 */
public class NetworkCallbackImpl implements INetwork {
    /**
     * True when the last reported network had the internet capability; stays false until
     * updateConn sets it.
     */
    public boolean networkConn;

    /**
     * This and the following transport flags are overwritten together by updateConn; a network
     * with several transports can set more than one of them.
     */
    public boolean wifiConn;

    public boolean mobileConn;

    public boolean ethernetConn;

    public boolean bluetoothConn;

    /**
     * Summary rebuilt by each updateConn call; it is null until the first update, so
     * getNetworkChangeCallbackInfoInner can return null.
     */
    public String networkChangeCallbackInfo;

    /**
     * Receiver of networkChange; assigned first in the constructor, before any handler message can
     * be queued.
     */
    public INetworkChangeCallback callback;

    /**
     * Bound to the main looper, so networkChange runs on the main thread whichever thread delivers
     * the system callback; the message content is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            callback.networkChange();
        }
    };

    /**
     * Needs the connectivity service; if it is unavailable, all flags stay false, no callback is
     * registered and networkChange never fires.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public NetworkCallbackImpl(INetworkChangeCallback callbackIn) {
        this.callback = callbackIn;
        ConnectivityManager connectivityManager = SystemUtils.getSysService("connectivity",
                ConnectivityManager.class);
        if (connectivityManager == null) {
            return;
        }

        // Seeding runs before registration and queues no handler message, so the initial state
        // alone does not trigger networkChange.
        initFirstNetworkState(connectivityManager);
        // Built from an empty request builder; the callback below runs on each capability change
        // and each loss of the matched network.
        connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                Logger.i("INetwork", "onReceive, onCapabilitiesChanged " + network);
                // Every flag is recomputed from this one network, so the latest event wins even
                // when several networks exist.
                boolean networkStatus = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                boolean wifiConn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                boolean mobileConn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                boolean bluetoothConn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                boolean ethernetConn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                updateConn(networkStatus, wifiConn, mobileConn, bluetoothConn, ethernetConn);
                // The flags are updated before the message is queued, so networkChange on the main
                // thread reads the new values.
                handler.sendEmptyMessage(0);
                Logger.analyzeHealthReport("INetwork", getNetworkChangeCallbackInfoInner());
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Logger.i("INetwork", "onReceive, onLost " + network);
                // Any loss clears all five flags, even if another network is still connected.
                updateConn(false, false, false, false, false);
                handler.sendEmptyMessage(0);
                Logger.analyzeHealthReport("INetwork", getNetworkChangeCallbackInfoInner());
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initFirstNetworkState(ConnectivityManager connectivityManager) {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // With no capabilities, every flag stays false and the info string stays null.
        if (networkCapabilities == null) {
            return;
        }

        // Same derivation as in onCapabilitiesChanged, so the seeded flags match what a later
        // callback would report for this network.
        boolean networkStatus = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean wifiConn = validateConn(networkCapabilities, NetworkCapabilities.TRANSPORT_WIFI);
        boolean mobileConn = validateConn(networkCapabilities, NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean bluetoothConn = validateConn(networkCapabilities, NetworkCapabilities.TRANSPORT_BLUETOOTH);
        boolean ethernetConn = validateConn(networkCapabilities, NetworkCapabilities.TRANSPORT_ETHERNET);
        updateConn(networkStatus, wifiConn, mobileConn, bluetoothConn, ethernetConn);
        Logger.i("INetwork", "init first network status by callback, network=" + networkStatus + ", wifi=" + wifiConn
                + ", mobile=" + mobileConn + ", bluetooth=" + bluetoothConn + ", ethernet=" + ethernetConn);
    }

    /**
     * Returns false for null capabilities as well as for a missing transport.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean validateConn(NetworkCapabilities networkCapabilities, int networkCapability) {
        return networkCapabilities != null && networkCapabilities.hasTransport(networkCapability);
    }

    @Override
    public synchronized String getNetworkChangeCallbackInfoInner() {
        return this.networkChangeCallbackInfo;
    }

    /**
     * Force and Inner variants are identical here; both read the same field under the same lock.
     */
    @Override
    public synchronized boolean isBluetoothConnForce() {
        return bluetoothConn;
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
    public synchronized boolean isEthernetForce() {
        return ethernetConn;
    }

    @Override
    public synchronized boolean isMobileConnForce() {
        return mobileConn;
    }

    @Override
    public synchronized boolean isMobileConnInner() {
        return mobileConn;
    }

    @Override
    public synchronized boolean isNetworkConnForce() {
        return networkConn;
    }

    @Override
    public synchronized boolean isNetworkConnInner() {
        return networkConn;
    }

    @Override
    public synchronized boolean isWifiConnForce() {
        return wifiConn;
    }

    @Override
    public synchronized boolean isWifiConnInner() {
        return wifiConn;
    }

    /**
     * Writes all flags and the summary in one synchronized step, so the getters never see a mix of
     * old and new values.
     */
    @Override
    public synchronized void updateConn(boolean networkStatus, boolean wifiConn, boolean mobileConn,
                                        boolean bluetoothConn, boolean ethernetConn) {
        this.networkConn = networkStatus;
        this.wifiConn = wifiConn;
        this.mobileConn = mobileConn;
        this.bluetoothConn = bluetoothConn;
        this.ethernetConn = ethernetConn;
        // The summary records every flag, the SDK level and a 14-digit year-to-second timestamp of
        // this update.
        networkChangeCallbackInfo = "Network callbackInfo: netConn=" + networkStatus + ", SDK_VERSION="
                + Build.VERSION.SDK_INT + ", cell=" + mobileConn + ", wifi=" + wifiConn + ", bluetooth="
                + bluetoothConn + ", ethernet=" + ethernetConn + ", lastModifyTime:"
                + TimeUtils.getCurrentTime("yyyyMMddHHmmss");
    }
}

/*
 * Keeps the device's connection state (internet capability plus Wi-Fi, cellular, Bluetooth and
 * Ethernet transport) in synchronized fields. It tells a listener on the main thread when that
 * state changes. The constructor seeds the fields from the active network, then registers a
 * callback through requestNetwork. Each callback writes the fields through updateConn and then
 * posts to a main-looper handler that calls networkChange. If ConnectivityManager is unavailable,
 * nothing is registered and every flag stays false. Each Force and Inner getter pair returns the
 * same cached field.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class NetworkStateMonitor2 implements NetworkStatus {

    /**
     * Called from the handler with no null check, so it must be non-null whenever a change is
     * delivered.
     */
    public NetworkChangeListener listener;

    public boolean networkConnected; // network available
    public boolean wifiConnected; // WiFi available
    public boolean mobileConnected; // mobile network available
    public boolean bluetoothConnected; // bluetooth available
    public boolean ethernetConnected; // ethernet available
    /**
     * Null until the first updateConn; afterwards a summary of the flags with the time it was
     * written.
     */
    public String callbackInfo;

    /**
     * Moves notifications from the connectivity callback thread onto the main thread. The message
     * content is ignored, and each message produces one networkChange call.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            listener.networkChange();
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    public NetworkStateMonitor2(NetworkChangeListener listener) {
        this.listener = listener;

        ConnectivityManager connectivityManager =
                SystemServices.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        if (connectivityManager == null) {
            return;
        }

        // after App process pulled up (maybe in the background), we can init the first network status by callback
        initNetworkState(connectivityManager);

        // A request built with no added constraints.
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                AppLog2.info3("INetwork", "onReceive, onCapabilitiesChanged " + network);
                // network available
                boolean isNetworkConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                // WiFi available
                boolean isWifiConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                // mobile network available
                boolean isMobileConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                // bluetooth available
                boolean isBluetoothConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                // ethernet available
                boolean isEthernetConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);

                // The fields are updated before posting, so a listener reading them in
                // networkChange sees the new values.
                updateConn(isNetworkConnected, isWifiConnected, isMobileConnected, isBluetoothConnected, isEthernetConnected);

                handler.sendEmptyMessage(0);

                AppLog2.analyzeHealthReport("INetwork",getNetworkChangeCallbackInfoInner());
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                AppLog2.info3("INetwork", "onReceive, onLost " + network);

                // Callback method is onCapabilitiesChanged to judge network available, instead of onAvailable
                updateConn(false, false, false,false, false);

                handler.sendEmptyMessage(0);

                AppLog2.analyzeHealthReport("INetwork",getNetworkChangeCallbackInfoInner());
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initNetworkState(@NonNull ConnectivityManager connectivityManager) {
        // after App process pulled up (maybe in the background), we can init the first network status by callback
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // No active network or no capabilities leaves every flag at its default false.
        if (networkCapabilities == null) {
            return;
        }
        // network available
        boolean isNetworkConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // WIFI available
        boolean isWifiConnected = hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_WIFI);
        // mobile network available
        boolean isMobileConnected = hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_CELLULAR);
        // bluetooth available
        boolean isBluetoothConnected = hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_BLUETOOTH);
        // ethernet available
        boolean isEthernetConnected = hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_ETHERNET);

        updateConn(isNetworkConnected, isWifiConnected, isMobileConnected, isBluetoothConnected, isEthernetConnected);

        AppLog2.info3("INetwork", "init first network status by callback, network=" + isNetworkConnected + ", wifi=" + isWifiConnected
                + ", mobile=" + isMobileConnected + ", bluetooth=" + isBluetoothConnected
                + ", ethernet=" + isEthernetConnected);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean hasTransport(@Nullable NetworkCapabilities networkCapabilities,
                                 int connectType) {
        // Null-safe, so a missing capabilities object counts as no transport.
        return networkCapabilities != null && networkCapabilities.hasTransport(connectType);
    }

    @Override
    public synchronized String getNetworkChangeCallbackInfoInner() {
        return callbackInfo;
    }

    @Override
    public synchronized boolean isBluetoothConnForce() {
        return bluetoothConnected;
    }

    @Override
    public synchronized boolean isBluetoothConnInner() {
        return bluetoothConnected;
    }

    @Override
    public synchronized boolean isEthernetConnInner() {
        return ethernetConnected;
    }

    @Override
    public synchronized boolean isEthernetForce() {
        return ethernetConnected;
    }

    @Override
    public synchronized boolean isMobileConnForce() {
        return mobileConnected;
    }

    @Override
    public synchronized boolean isMobileConnInner() {
        return mobileConnected;
    }

    @Override
    public synchronized boolean isNetworkConnForce() {
        return networkConnected;
    }

    @Override
    public synchronized boolean isNetworkConnInner() {
        return networkConnected;
    }

    @Override
    public synchronized boolean isWifiConnForce() {
        return wifiConnected;
    }

    @Override
    public synchronized boolean isWifiConnInner() {
        return wifiConnected;
    }

    @Override
    public synchronized void updateConn(boolean isNetworkConnected, boolean isWifiConnected, boolean isMobileConnected,
                                        boolean isBluetoothConnected, boolean isEthernetConnected) {
        this.networkConnected = isNetworkConnected;
        this.wifiConnected = isWifiConnected;
        this.mobileConnected = isMobileConnected;
        this.bluetoothConnected = isBluetoothConnected;
        this.ethernetConnected = isEthernetConnected;
        // Rebuilt on every update with the SDK level and a yyyyMMddHHmmss timestamp, and logged by
        // the callbacks as a health report.
        this.callbackInfo =
                "Network callbackInfo: netConn=" + isNetworkConnected + ", SDK_VERSION=" + Build.VERSION.SDK_INT
                        + ", cell=" + isMobileConnected + ", wifi=" + isWifiConnected
                        + ", bluetooth=" + isBluetoothConnected + ", ethernet=" + isEthernetConnected
                        + ", lastModifyTime:" + TimeUtils2.getCurrentTime("yyyyMMddHHmmss");
    }
}

/*
 * Gives static access to one shared connectivity tracker and forwards its change events to
 * registered listeners. The constructor picks the ConnectivityManager-callback tracker on Android
 * P and above and a broadcast-based tracker below that, passing itself as the change callback.
 * Each networkChange compares the four transport flags with the values saved at the previous call,
 * and notifies listeners only when one of them differs. The static queries read the tracker's
 * flags. The SIM, mobile-data switch and soft AP checks instead query system services or reflected
 * methods directly on every call.
 */
package com.huawei.hvi.ability.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ReflectionUtils;
import unnamed.SystemUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state entry point that notifies listeners of connectivity changes.
 */
public final class NetworkStartup implements INetworkChangeCallback {
    public static final String TAG = "NetworkStartup";

    /**
     * Created during class initialization, so the first use of any static member, even init,
     * builds the tracker and starts monitoring.
     */
    public static final NetworkStartup INSTANCE = new NetworkStartup();

    /**
     * A copy-on-write list lets networkChange iterate while listeners are added or removed on
     * other threads.
     */
    public final List<INetworkChangeListener> NETWORK_CHANGE_LISTENERS = new CopyOnWriteArrayList<>();

    public INetwork iNetwork;

    /**
     * Transport values seen at the previous networkChange; all four start false, so the first
     * event that reports any transport notifies listeners.
     */
    public boolean savedWifiConn;

    public boolean savedMobileConn;

    public boolean savedBluetoothConn;

    public boolean savedEthernetConn;

    /**
     * Reflected method cached for isSoftAp; while the lookup fails it stays null and is looked up
     * again on every call.
     */
    public Method mHwMeteredHintMethod;

    public NetworkStartup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            iNetwork = new NetworkCallbackImpl(this);
        } else {
            iNetwork = new NetworkBroadcastImpl(this);
        }
    }

    /**
     * addNetworkChangeListener
     *
     * @param listener listener
     */
    public static void addNetworkChangeListener(INetworkChangeListener listener) {
        addNetworkChangeListener(listener, true);
    }

    /**
     * addNetworkChangeListener
     *
     * @param listener           listener
     * @param notifyImmediately  notifyImmediately
     */
    public static void addNetworkChangeListener(INetworkChangeListener listener, boolean notifyImmediately) {
        // A listener already in the list is not added twice, but with notifyImmediately it is
        // still called once right away, on the caller's thread.
        NetworkStartup.getInstance().addNetworkChangeListenerInner(listener);
        if (notifyImmediately) {
            listener.onNetworkChange();
        }
    }

    private void addNetworkChangeListenerInner(INetworkChangeListener listener) {
        // Duplicates are detected with contains, that is by equals rather than identity.
        if (!NETWORK_CHANGE_LISTENERS.contains(listener)) {
            NETWORK_CHANGE_LISTENERS.add(listener);
        }
    }

    /**
     * 单例
     *
     * @return net work start up
     */
    public static NetworkStartup getInstance() {
        return INSTANCE;
    }

    /**
     * Get the information of the most recent callback
     * @return NetworkStartup network change callback info
     */
    public static String getNetworkChangeCallbackInfo() {
        return NetworkStartup.getInstance().iNetwork.getNetworkChangeCallbackInfoInner();
    }

    /**
     * 初始化
     */
    public static void init() {
        // Only logs; calling it is enough to force class initialization and with it the
        // construction of the tracker.
        Logger.i(TAG, "init");
    }

    /**
     * 是否连接到Bluetooth网络
     *
     * @return boolean
     */
    public static boolean isBluetoothConn() {
        return NetworkStartup.getInstance().iNetwork.isBluetoothConnInner();
    }

    /**
     * Check if connect to ethernet
     *
     * @return boolean
     */
    public static boolean isEthernetConn() {
        return NetworkStartup.getInstance().iNetwork.isEthernetConnInner();
    }

    /**
     * 是否连接到移动网络
     *
     * @return boolean
     */
    public static boolean isMobileConn() {
        // Bluetooth counts as mobile here, so a Bluetooth-only link reports true for both
        // isMobileConn and isBluetoothConn.
        return NetworkStartup.getInstance().iNetwork.isMobileConnInner() ||
                NetworkStartup.getInstance().iNetwork.isBluetoothConnInner();
    }

    /**
     * 蜂窝网络开关是否打开
     *
     * @return boolean
     */
    public static boolean isMobileSwitchOn() {
        // Looks up the non-public getMobileDataEnabled method by reflection on every call; any
        // result that is not a Boolean gives false.
        Method getMobileDataEnabledMethod = ReflectionUtils.getDeclaredMethod(ConnectivityManager.class,
                "getMobileDataEnabled", new Class[0]);
        ReflectionUtils.setAccessible(getMobileDataEnabledMethod, true);
        ConnectivityManager connectivityManager = SystemUtils.getSysService("connectivity",
                ConnectivityManager.class);

        Object result = ReflectionUtils.invoke(getMobileDataEnabledMethod, connectivityManager);
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * 判断当前是否联网
     *
     * @return boolean
     */
    public static boolean isNetworkConn() {
        // Uses the Force variant while the other queries use Inner; with the callback tracker both
        // read the same flag.
        return NetworkStartup.getInstance().iNetwork.isNetworkConnForce();
    }

    /**
     * 是否有sim卡
     *
     * @return boolean
     */
    public static boolean isSIMAvailable() {
        Object telMngObj = AppContext.getContext().getSystemService("phone");
        // Only SIM_STATE_READY counts; every other SIM state gives false, as does a phone service
        // that is not a TelephonyManager.
        return telMngObj instanceof TelephonyManager && ((TelephonyManager) telMngObj).getSimState()
                == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 是否连接到WiFi
     *
     * @return boolean
     */
    public static boolean isWifiConn() {
        return NetworkStartup.getInstance().iNetwork.isWifiConnInner();
    }

    /**
     * removeNetworkChangeListener
     *
     * @param listener listener
     */
    public static void removeNetworkChangeListener(INetworkChangeListener listener) {
        NetworkStartup.getInstance().removeNetworkChangeListenerInner(listener);
    }

    private void removeNetworkChangeListenerInner(INetworkChangeListener listener) {
        // Removing a listener that was never added changes nothing.
        NETWORK_CHANGE_LISTENERS.remove(listener);
    }

    public boolean isSoftAp() {
        if (mHwMeteredHintMethod == null) {
            mHwMeteredHintMethod = ReflectionUtils.getDeclaredMethod(
                    "com.huawei.android.net.wifi.WifiManagerCommonEx", "getHwMeteredHint",
                    new Class[]{Context.class});
        }
        Logger.i(TAG, "Is mHwMeteredHintMethod null? " + (mHwMeteredHintMethod == null));
        // The null receiver invokes the reflected method as a static method, with the application
        // context as its only argument.
        Object methodResult = ReflectionUtils.invoke(mHwMeteredHintMethod, null, AppContext.getContext());
        Logger.i(TAG, "isSoftAp: " + methodResult);
        // Any result that is not a Boolean, including null, gives false.
        if (methodResult instanceof Boolean) {
            return (Boolean) methodResult;
        }
        return false;
    }

    /**
     * When driven by the callback tracker, this runs on the main thread through its handler.
     */
    @Override
    public void networkChange() {
        boolean wifiConn = isWifiConn();
        // mobileConn already includes Bluetooth, so switching between cellular and Bluetooth can
        // leave it unchanged while bluetoothConn still differs.
        boolean mobileConn = isMobileConn();
        boolean bluetoothConn = isBluetoothConn();
        boolean ethernetConn = isEthernetConn();

        Logger.i(TAG, "notifyChanged mWifi=" + savedWifiConn + ", wifi=" + wifiConn + " mMobile="
                + savedMobileConn + ", mobile=" + mobileConn + " mBluetooth="
                + savedBluetoothConn + ", bluetooth=" + bluetoothConn
                + " mEthernet=" + savedEthernetConn + ", ethernet=" + ethernetConn);

        // 只有变化时才通知
        if (savedWifiConn != wifiConn || savedMobileConn != mobileConn || savedBluetoothConn != bluetoothConn
                || savedEthernetConn != ethernetConn) {
            // The internet flag is not compared, so a change in networkConn alone notifies nobody.
            // Example: saved wifi false and new wifi true notifies; a repeated event with
            // identical values does not.
            for (INetworkChangeListener listener : NETWORK_CHANGE_LISTENERS) {
                // Null entries are skipped; each listener runs synchronously, in list order.
                if (listener != null) {
                    listener.onNetworkChange();
                }
            }
        }

        // The saved values are refreshed whether or not anyone was notified, so the next
        // comparison is always against this call's values.
        savedWifiConn = wifiConn;
        savedMobileConn = mobileConn;
        savedBluetoothConn = bluetoothConn;
        savedEthernetConn = ethernetConn;
    }

    /**
     * INetworkChangeListener
     */
    public interface INetworkChangeListener {
        /**
         * 网络变化回调
         */
        void onNetworkChange();
    }
}

/*
 * Keeps one shared record of which networks are up (Wi-Fi, mobile, Bluetooth, Ethernet) and
 * notifies registered listeners when that set changes. Queries go through getInstance() to a
 * NetworkStatus helper picked by API level and created lazily. The helper gets this monitor, and
 * networkChange() compares fresh readings with the cached flags and notifies listeners only when
 * one differs. Checks for the mobile data switch, SIM state and soft access point use reflection
 * or system services directly.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ReflectionUtils;

/**
 * 网络状态监听，维护当前网络连接状态并通知监听者
 */
public final class NetworkChangeMonitor implements NetworkChangeNotifier {
    public static final String TAG = "NetworkStartup";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * monitor.
     */
    public static volatile NetworkChangeMonitor instance;

    /**
     * 监听器列表
     */
    public final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Created by initCallback, which the constructor calls, so it is already set on any instance
     * getInstance returns.
     */
    public volatile NetworkStatus callback;

    /**
     * Cached state from the last networkChange call; all four start false, so the first call with
     * any network up notifies every listener.
     */
    public boolean wifiConnected;

    public boolean mobileConnected;

    public boolean bluetoothConnected;

    public boolean ethernetConnected;

    public Method hwMeteredHintMethod;

    public NetworkChangeMonitor() {
        initCallback();
    }

    /**
     * 添加监听器（已存在则不重复添加）
     * add listener if not present
     *
     * @param clzz clzz
     */
    private void addListener(NetworkChangeListener clzz) {
        // Uses equals to skip duplicates, so a listener registered twice still gets one
        // notification per change.
        if (!listeners.contains(clzz)) {
            listeners.add(clzz);
        }
    }

    /**
     * 增加网络变化监听器，并立即回调一次
     * Add network change listener and notify it once immediately.
     *
     * @param listener NetworkChangeListener
     */
    public static void addNetworkChangeListener(final NetworkChangeListener listener) {
        addNetworkChangeListener(listener, true);
    }

    /**
     * check and create callback
     *
     * @return NetworkStatus
     */
    private NetworkStatus initCallback() {
        if (callback == null) {
            synchronized (NetworkStatus.class) {
                if (callback == null) {
                    // API 28 (P) and later use NetworkStateMonitor2, older releases
                    // NetworkStateMonitor; the lock is on NetworkStatus.class, not on the
                    // instance.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        callback = new NetworkStateMonitor2(this);
                    } else {
                        callback = new NetworkStateMonitor(this);
                    }
                }
            }
        }
        return callback;
    }

    /**
     * 移除指定的网络变化监听器
     * remove listener
     *
     * @param clzz clzz
     */
    private void removeListener(NetworkChangeListener clzz) {
        listeners.remove(clzz);
    }

    public static NetworkChangeMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeMonitor.class) {
                if (instance == null) {
                    instance = new NetworkChangeMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 移除指定的网络变化监听器
     * remove network change listener
     *
     * @param listener NetworkChangeListener
     */
    public static void removeNetworkChangeListener(final NetworkChangeListener listener) {
        NetworkChangeMonitor.getInstance().removeListener(listener);
    }

    public static String getNetworkChangeCallbackInfo() {
        return NetworkChangeMonitor.getInstance().initCallback().getNetworkChangeCallbackInfoInner();
    }

    /**
     * 初始化，仅打印日志
     */
    public static void init() {
        AppLog.i(TAG, "init");
    }

    /**
     * 是否是蓝牙网络
     *
     * @return boolean
     */
    public static boolean isBluetoothConn() {
        return NetworkChangeMonitor.getInstance().initCallback().isBluetoothConnInner();
    }

    /**
     * 是否是以太网
     *
     * @return boolean
     */
    public static boolean isEthernetConn() {
        return NetworkChangeMonitor.getInstance().initCallback().isEthernetConnInner();
    }

    /**
     * 是否是蜂窝网络（含蓝牙网络）
     *
     * @return boolean
     */
    public static boolean isMobileConn() {
        // Bluetooth counts as mobile here: with only Bluetooth up this returns true while
        // isOnlyMobileConn returns false.
        return getInstance().initCallback().isMobileConnInner() || getInstance().initCallback().isBluetoothConnInner();
    }

    /**
     * 移动数据开关是否开启
     *
     * @return boolean
     */
    public static boolean isMobileSwitchOn() {
        // Calls ConnectivityManager's getMobileDataEnabled through reflection; any result that is
        // not a Boolean, as when the lookup or the call fails, counts as off.
        Method method = ReflectionUtils.getDeclaredMethod(ConnectivityManager.class, "getMobileDataEnabled", new Class[0]);
        ReflectionUtils.setAccessible(method, true);
        Object result = ReflectionUtils.invoke(method,
            SystemServices.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class));
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * 网络是否可用
     *
     * @return boolean
     */
    public static boolean isNetworkConn() {
        return NetworkChangeMonitor.getInstance().initCallback().isNetworkConnForce();
    }

    /**
     * 纯移动流量网络判断
     *
     * @return boolean
     */
    public static boolean isOnlyMobileConn() {
        return NetworkChangeMonitor.getInstance().initCallback().isMobileConnInner();
    }

    /**
     * 是否有SIM卡
     *
     * @return boolean
     */
    public static boolean isSIMAvailable() {
        Object object = AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (object instanceof TelephonyManager) {
            TelephonyManager telephonyManager = (TelephonyManager) object;
            // Only SIM_STATE_READY counts; any other state, or a system service that is not a
            // TelephonyManager, gives false.
            return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        return false;
    }

    /**
     * 是否是WIFI
     *
     * @return boolean
     */
    public static boolean isWifiConn() {
        return NetworkChangeMonitor.getInstance().initCallback().isWifiConnInner();
    }

    /**
     * 通过反射调用的方法判断是否是SoftAp
     *
     * @return boolean
     */
    public boolean isSoftAp() {
        // The reflected method is kept in the field once found, and the lookup runs again on each
        // call while it is still null; it is invoked with a null receiver, as a static method
        // taking a Context.
        if (hwMeteredHintMethod == null) {
            hwMeteredHintMethod =
                ReflectionUtils.getDeclaredMethod("com.huawei.android.net.wifi.WifiManagerCommonEx", "getHwMeteredHint",
                    new Class[] {Context.class});
        }

        AppLog.i(TAG, "Is mHwMeteredHintMethod null? " + (hwMeteredHintMethod == null));

        Object invoke = ReflectionUtils.invoke(hwMeteredHintMethod, null, AppContext.getContext());
        AppLog.i(TAG, "isSoftAp: " + invoke);
        return (invoke instanceof Boolean) && (Boolean) invoke;
    }

    /**
     * 网络变化使用的methods
     * network change method to use.
     */
    @Override
    public void networkChange() {
        // 当前可用网络情况
        // Network status now.
        boolean isWifi = NetworkChangeMonitor.isWifiConn();
        // isMobileConn already includes Bluetooth, so a Bluetooth change flips both isMobile and
        // hasBluetooth.
        boolean isMobile = NetworkChangeMonitor.isMobileConn();
        boolean hasBluetooth = isBluetoothConn();
        boolean hasEtherNet = isEthernetConn();
        AppLog.i(TAG, "notifyChanged mWifi=" + wifiConnected + ", wifi=" + isWifi + " mMobile=" + mobileConnected + ", mobile=" + isMobile
            + " mBluetooth=" + bluetoothConnected + ", bluetooth=" + hasBluetooth + " mEthernet=" + ethernetConnected + ", ethernet="
            + hasEtherNet);

        // 遍历是否切换网络，通知监听者网络切换
        if ((wifiConnected != isWifi) || (mobileConnected != isMobile) || (bluetoothConnected != hasBluetooth)
            || (ethernetConnected != hasEtherNet)) {
            // A difference in any one flag notifies each listener once; for example, cached Wi-Fi
            // true and now false, others unchanged, gives one call per listener. The loop walks a
            // snapshot of the CopyOnWriteArrayList, so adding or removing listeners during it does
            // not affect this pass.
            for (NetworkChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onNetworkChange();
                }
            }
        }

        // 更新当前网络状态
        // update current state of network.
        wifiConnected = isWifi;
        // The cache is updated only after listeners have run, so the next comparison is against
        // these readings.
        mobileConnected = isMobile;
        bluetoothConnected = hasBluetooth;
        ethernetConnected = hasEtherNet;
    }

    /**
     * Add NetWorkChangeListener object
     *
     * @param listener NetworkChangeListener
     * @param needNotify boolean
     */
    public static void addNetworkChangeListener(final NetworkChangeListener listener, boolean needNotify) {
        NetworkChangeMonitor.getInstance().addListener(listener);
        // 首次需要判断当前网络状态
        // need to check network status first.
        if (needNotify) {
            // The immediate call runs on the caller's thread before any real change, so the
            // listener can read the current state at once.
            listener.onNetworkChange();
        }
    }

    /**
     * 网络切换监听器
     * network callback
     */
    public interface NetworkChangeListener {
        /**
         * 当网络变化时回调
         * when the network change will call back.
         */
        void onNetworkChange();
    }
}

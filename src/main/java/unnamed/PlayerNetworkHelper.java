/*
 * Process-wide singleton that keeps two tag-keyed listener maps and a single subscription to
 * NetworkChangeMonitor. The subscription is made lazily by the first add call and dropped by
 * unregisterListener. On each network change, every NetChangeListener receives the current
 * NetworkType, and the network dialog is dismissed when Wi-Fi is connected. The player-list
 * callbacks are only stored here and exposed through getPlayerListCallbacks.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerNetworkHelper {
    public ConcurrentHashMap<String, PlayerItemListListener> playerListCallbacks = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, NetChangeListener> netChangeListeners = new ConcurrentHashMap<>();
    /**
     * Guards against subscribing twice; registerListener sets it and unregisterListener clears it.
     */
    public boolean registered;
    /**
     * Created once in the constructor, so the same reference is passed to both
     * addNetworkChangeListener and removeNetworkChangeListener.
     */
    public NetworkChangeMonitor.NetworkChangeListener networkListener;

    public enum NetworkType {
        WIFI, MOBILE, NET_ERROR
    }

    /**
     * Singleton
     */
    public static PlayerNetworkHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is built when this nested class is first initialized, on the first getInstance
     * call, and the JVM runs that initializer only once.
     */
    public static class InstanceHolder {
        public final static PlayerNetworkHelper instance;

        static {
            instance = new PlayerNetworkHelper();
        }

        public static PlayerNetworkHelper get() {
            return instance;
        }
    }

    public PlayerNetworkHelper() {
        registered = false;
        networkListener = () -> handleNetworkChange();
    }

    /**
     * Listeners are notified first; the dialog is then dismissed only while Wi-Fi is connected.
     */
    private void handleNetworkChange() {
        notifyNetChangeListeners();
        if (NetworkChangeMonitor.isWifiConn()) {
            NetworkDialogHelper.getInstance().dismissDialog();
        }
    }

    private void notifyNetChangeListeners() {
        Collection<NetChangeListener> listeners = netChangeListeners.values();
        for (NetChangeListener listener : listeners) {
            if (listener != null) {
                // Mobile is tested first, so when both mobile and Wi-Fi report connected, MOBILE
                // is sent; with neither connected, NET_ERROR is sent. The type is recomputed for
                // each listener.
                listener.onNetworkChanged(NetworkChangeMonitor.isMobileConn() ? NetworkType.MOBILE : NetworkChangeMonitor.isWifiConn() ? NetworkType.WIFI : NetworkType.NET_ERROR);
            }
        }
    }

    /**
     * The monitor subscription is made before the arguments are checked, so even a call with an
     * empty tag or a null callback subscribes. The same callback object under the same tag is
     * ignored, and a different one replaces the old entry.
     */
    public void addNetChangeListener(String tag, NetChangeListener callback) {
        if (!registered) {
            AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "addNetChangeListener network change listener is not register");
            registerListener();
        }
        if (!TextUtils.isEmpty(tag)) {
            if (callback == null) {
                AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "addNetChangeListener callback is null");
                return;
            }
            boolean isContainsTag = netChangeListeners.containsKey(tag);
            if (isContainsTag) {
                //如果是相同tag,判断地址是否相同,地址相同不处理,地址不同就删除
                NetChangeListener mapValue = netChangeListeners.get(tag);
                if (mapValue == callback) {
                    AppLog2.i("Content_Audio_Player_PlayerNetworkHelper", "addNetChangeListener listener repeat");
                    return;
                } else {
                    netChangeListeners.remove(tag);
                }
            }
            netChangeListeners.putIfAbsent(tag, callback);
        } else {
            AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "addNetChangeListener tag is null");
        }
    }

    /**
     * Follows the same rules as addNetChangeListener, applied to playerListCallbacks.
     */
    public void addNetworkPlayerListCallback(String tag, PlayerItemListListener callback) {
        if (!registered) {
            AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "addNetworkPlayerListCallback network change listener is not register");
            registerListener();
        }
        if (!TextUtils.isEmpty(tag)) {
            if (callback == null) {
                AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "addNetworkPlayerListCallback callback is null");
                return;
            }
            boolean isContainsTag = playerListCallbacks.containsKey(tag);
            if (isContainsTag) {
                //如果是相同tag,判断地址是否相同,地址相同不处理,地址不同就删除
                PlayerItemListListener mapValue = playerListCallbacks.get(tag);
                if (mapValue == callback) {
                    AppLog2.i("Content_Audio_Player_PlayerNetworkHelper", "addNetworkPlayerListCallback listener repeat");
                    return;
                } else {
                    playerListCallbacks.remove(tag);
                }
            }
            playerListCallbacks.putIfAbsent(tag, callback);
        } else {
            AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "addNetworkPlayerListCallback tag is null");
        }
    }

    /**
     * Returns the live map, so callers see later changes to it and can make their own.
     */
    public ConcurrentHashMap<String, PlayerItemListListener> getPlayerListCallbacks() {
        return playerListCallbacks;
    }

    /**
     * 向NetworkChangeMonitor注册网络变化监听
     */
    public void registerListener() {
        // Does nothing while a subscription is already in place.
        if (!registered) {
            NetworkChangeMonitor.addNetworkChangeListener(networkListener, false);
            registered = true;
        }
    }

    /**
     * 移除指定tag的网络变化回调
     */
    public void removeNetworkChangeCallback(String tag) {
        // Empty or null tags are logged and ignored, and an unknown tag changes nothing.
        if (TextUtils.isEmpty(tag)) {
            AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "removeNetworkChangeCallback tag = null");
            return;
        }
        netChangeListeners.remove(tag);
    }

    /**
     * 移除指定tag的播放列表回调
     */
    public void removeNetworkPlayerListCallback(String tag) {
        if (TextUtils.isEmpty(tag)) {
            AppLog2.e("Content_Audio_Player_PlayerNetworkHelper", "removeNetworkPlayerListCallback tag = null");
            return;
        }
        playerListCallbacks.remove(tag);
    }

    /**
     * 向NetworkChangeMonitor注销网络变化监听
     */
    public void unregisterListener() {
        // Unsubscribes without checking registered and keeps both maps, so listeners added earlier
        // receive events again once the next add call subscribes.
        NetworkChangeMonitor.removeNetworkChangeListener(networkListener);
        registered = false;
    }

    public interface NetChangeListener {
        void onNetworkChanged(NetworkType type);
    }
}

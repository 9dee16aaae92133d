/*
 * Tracks connectivity for downloads and notifies one NetChangeListener on each system connectivity
 * broadcast. registerNetChangeNotify stores the listener, takes a first snapshot of the network
 * state and registers the receiver. Each broadcast then runs handleNetworkChange, which refreshes
 * the state, reports a switch from Wi-Fi to mobile if the last check was connected, and finally
 * reports connected or disconnected. unregisterNetChangeNotify drops the listener and unregisters
 * the receiver, so it should follow a matching register call.
 */
package com.huawei.reader.common.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public final class DownloadNetworkHelper {
    public NetChangeListener listener;

    /**
     * Last classified network type. updateNetworkState overwrites it, and handleNetworkChange
     * compares the old value with the new one.
     */
    public NetWorkState netWorkState = NetWorkState.DISCONNECT;

    /**
     * Whether the previous check saw a network. It is seeded at registration and rewritten after
     * every dispatch.
     */
    public boolean connected = false;

    public SafeBroadcastReceiver netChangeReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION intents are forwarded; any other action is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                DownloadNetworkHelper.dispatchNetworkChange(DownloadNetworkHelper.this);
            }
        }
    };

    public static void dispatchNetworkChange(DownloadNetworkHelper downloadNetworkHelper) {
        downloadNetworkHelper.handleNetworkChange();
    }

    public void registerNetChangeNotify(NetChangeListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        updateNetworkState();
        // The snapshot is taken before the receiver is registered, so the first broadcast already
        // has a previous state to compare against.
        connected = NetWorkState.DISCONNECT != netWorkState;
        AppContext.getContext().registerReceiver(netChangeReceiver, filter);
    }

    public void unregisterNetChangeNotify() {
        listener = null;
        AppContext.getContext().unregisterReceiver(netChangeReceiver);
    }

    /**
     * 监听网络状态变化
     */
    private void handleNetworkChange() {
        Logger.i("ReaderCommon_DownloadNetworkHelper", "handleNetworkChange");
        if (listener == null) {
            Logger.i("ReaderCommon_DownloadNetworkHelper", "handleNetworkChange listener = null, return");
            return;
        }

        // The old state is captured before the refresh so that a Wi-Fi to mobile transition can be
        // detected.
        NetWorkState oldState = this.netWorkState;
        updateNetworkState();
        if (connected) {
            // onChangeToMobile fires only when the last check was connected, the old state was
            // CONNECT_WIFI and the new one is CONTENT_MOBILE. The mobile check already rules out
            // DISCONNECT.
            if (NetWorkState.DISCONNECT != netWorkState && NetWorkState.CONTENT_MOBILE == netWorkState
                    && NetWorkState.CONNECT_WIFI == oldState) {
                Logger.i("ReaderCommon_DownloadNetworkHelper", "onChangeToMobile");
                listener.onChangeToMobile();
            }
        }
        // This runs after the mobile check, so a switch from Wi-Fi to mobile gives
        // onChangeToMobile and then onNetConnected. It asks NetworkStartup again rather than
        // reading netWorkState.
        if (!NetworkStartup.isNetworkConn()) {
            listener.onNetDisconnected();
            connected = false;
        } else {
            listener.onNetConnected();
            connected = true;
        }
    }

    private void updateNetworkState() {
        // A connection that is neither Wi-Fi nor mobile is classed as DISCONNECT.
        if (NetworkStartup.isNetworkConn()) {
            if (NetworkStartup.isWifiConn()) {
                netWorkState = NetWorkState.CONNECT_WIFI;
            } else if (NetworkStartup.isMobileConn()) {
                netWorkState = NetWorkState.CONTENT_MOBILE;
            } else {
                netWorkState = NetWorkState.DISCONNECT;
            }
        } else {
            netWorkState = NetWorkState.DISCONNECT;
        }
        Logger.i("ReaderCommon_DownloadNetworkHelper", "current nettype is " + netWorkState.toString());
    }

    public interface NetChangeListener {
        void onChangeToMobile();

        void onNetDisconnected();

        void onNetConnected();
    }

    public enum NetWorkState {
        CONNECT_WIFI, CONTENT_MOBILE, DISCONNECT
    }
}

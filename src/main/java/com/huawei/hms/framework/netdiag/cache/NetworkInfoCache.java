/*
 * Keeps a short history of network snapshots (type, status and time) read through NetworkUtil with
 * the shared context. updateCacheInfo takes a fresh snapshot and compares it with the newest
 * stored one. While fewer than two are held, the snapshot is appended without comparison. After
 * that it is appended only on a change to connected, or on a type change between two connected
 * states. searchNetInfo filters the stored history by time, while getPeekLastInfo skips the
 * history and reads the current state. One shared instance is created eagerly when the class
 * loads.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.net.NetworkInfo;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.info.NetworkInfoImpl;
import com.huawei.hms.framework.netdiag.info.NetworkInfoMetrics;
import com.huawei.hms.framework.netdiag.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfoCache extends BaseCacheInfo<NetworkInfoMetrics, String> {
    public static final String TAG = "NetworkInfoCache";

    public static volatile NetworkInfoCache instance = new NetworkInfoCache();

    /**
     * Entries are appended in order, so the last element is the newest snapshot; the queue is
     * built with a limit of 16.
     */
    public LimitQueue<NetworkInfoMetrics> networkInfoList = new LimitQueue<NetworkInfoMetrics>(16);

    public static NetworkInfoCache getInstance() {
        return instance;
    }

    /**
     * The caller supplies the time, so a snapshot's stamp is the moment it was asked for rather
     * than when the state was read.
     */
    public NetworkInfoImpl getNetworkInfo(long time) {
        NetworkInfoImpl info = new NetworkInfoImpl();
        info.setNetworkType(NetworkUtil.getNetworkType(ContextManager.getContext()));
        info.setNetworkStatus(NetworkUtil.getNetworkStatus(ContextManager.getContext()));
        info.setNetworkTimeStamp(time);
        return info;
    }

    @Override
    public List<NetworkInfoMetrics> searchNetInfo(long timeStamp) {
        // With no history this returns an empty list, never null.
        List<NetworkInfoMetrics> snapshots = new ArrayList<>();
        if (networkInfoList == null) {
            return snapshots;
        }
        for (NetworkInfoMetrics networkInfoMetrics : networkInfoList) {
            // keep the records taken at or after the timestamp
            if (networkInfoMetrics.getNetworkTimeStamp() >= timeStamp) {
                snapshots.add(networkInfoMetrics);
            }
        }
        return snapshots;
    }

    @Override
    public NetworkInfoMetrics getPeekLastInfo(boolean serial) {
        // The serial flag is ignored; the result always reflects the live state at call time.
        return getNetworkInfo(System.currentTimeMillis());
    }

    @Override
    public void updateCacheInfo(String param) {
        NetworkInfoImpl newNetworkInfo = getNetworkInfo(System.currentTimeMillis());
        // The first two calls on an empty cache always record, with no comparison.
        if (networkInfoList.size() < 2) {
            networkInfoList.add(newNetworkInfo);
            return;
        }
        // The comparison uses the newest stored entry at index size - 1.
        if (isNeedToUpdateCache(networkInfoList.get(networkInfoList.size() - 1), newNetworkInfo)) {
            networkInfoList.add(newNetworkInfo);
        }
    }

    private boolean isNeedToUpdateCache(NetworkInfoMetrics networkInfoNew, NetworkInfoMetrics networkInfoNow) {
        return isChangeToConnected(networkInfoNew, networkInfoNow) || isConnectTypeChange(networkInfoNew, networkInfoNow);
    }

    /**
     * True only when the previous entry is not CONNECTED and the new one is; a null previous entry
     * counts as not connected. For example, DISCONNECTED then CONNECTED gives true, but CONNECTED
     * then CONNECTED gives false.
     */
    private boolean isChangeToConnected(NetworkInfoMetrics networkInfoNew, NetworkInfoMetrics networkInfoNow) {
        if (networkInfoNew != null && NetworkInfo.DetailedState.CONNECTED == networkInfoNew.getNetworkDetailState()) {
            return false;
        }
        if (networkInfoNow != null && NetworkInfo.DetailedState.CONNECTED == networkInfoNow.getNetworkDetailState()) {
            Logger.v(TAG, "Find network state changed to connected");
            return true;
        }
        return false;
    }

    /**
     * Both entries must be CONNECTED with different types; for example, connected type 1 followed
     * by connected type 2 gives true.
     */
    private boolean isConnectTypeChange(NetworkInfoMetrics networkInfoNew, NetworkInfoMetrics networkInfoNow) {
        if (networkInfoNew != null && networkInfoNew.getNetworkDetailState() == NetworkInfo.DetailedState.CONNECTED
                && networkInfoNow != null && networkInfoNow.getNetworkDetailState() == NetworkInfo.DetailedState.CONNECTED
                && networkInfoNew.getNetworkType() != networkInfoNow.getNetworkType()) {
            Logger.v(TAG, "Find network type changed");
            return true;
        }
        return false;
    }

    @Override
    public void clearCacheInfo() {
        networkInfoList.clear();
    }
}

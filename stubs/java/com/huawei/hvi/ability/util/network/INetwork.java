// Stand-in for the HVI ability SDK interface INetwork: the connectivity state as seen by a network watcher (callback or broadcast based).
package com.huawei.hvi.ability.util.network;

public interface INetwork {
    String getNetworkChangeCallbackInfoInner();

    boolean isBluetoothConnForce();

    boolean isBluetoothConnInner();

    boolean isEthernetConnInner();

    boolean isEthernetForce();

    boolean isMobileConnForce();

    boolean isMobileConnInner();

    boolean isNetworkConnForce();

    boolean isNetworkConnInner();

    boolean isWifiConnForce();

    boolean isWifiConnInner();

    void updateConn(boolean network, boolean wifi, boolean mobile, boolean bluetooth, boolean ethernet);
}

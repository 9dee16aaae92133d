// Stand-in for the HVI ability SDK callback INetworkChangeCallback: told when the connectivity changes.
package com.huawei.hvi.ability.util.network;

public interface INetworkChangeCallback {
    void networkChange();
}

// Stand-in for the HVI ability SDK callback ITrafficCallback: receives the traffic figures after each sample.
package com.huawei.hvi.ability.util.network;

import com.huawei.hvi.ability.util.TrafficInfo;

public interface ITrafficCallback {
    void onTrafficInfo(TrafficInfo trafficInfo);
}

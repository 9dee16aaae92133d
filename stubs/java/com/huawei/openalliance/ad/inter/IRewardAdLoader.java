// Stand-in for the PPS ads SDK interface IRewardAdLoader: loads rewarded ads.
package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

public interface IRewardAdLoader {
    void setListener(RewardAdListener listener);

    void setRequestOptions(RequestOptions options);

    void loadAds(int deviceType, boolean test);
}

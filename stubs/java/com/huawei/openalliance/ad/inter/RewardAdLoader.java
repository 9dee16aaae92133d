// Stand-in for the PPS ads SDK class RewardAdLoader: loads no rewarded ad; loadAds reports "no ad" to the listener on the main thread.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

public class RewardAdLoader implements IRewardAdLoader {
    private final String[] adIds;

    private RewardAdListener listener;

    private RequestOptions requestOptions;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        this.requestOptions = options;
    }

    @Override
    public void loadAds(int deviceType, boolean test) {
        final RewardAdListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdFailed(HiAd.ERROR_CODE_NO_AD);
            }
        });
    }
}

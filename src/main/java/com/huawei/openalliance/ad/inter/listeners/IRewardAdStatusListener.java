package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * ad status listener
 */
@OuterVisible
public interface IRewardAdStatusListener {

    /**
     * called when ad is shown.
     */
    void onAdShown();

    /**
     * called when ad is ad clicked.
     */
    void onAdClicked();

    /**
     * called when ad is shown error
     *
     * @param errorCode error code
     * @param misc      additional error info
     */
    void onAdError(int errorCode, int misc);

    /**
     * called when app reward should be granted.
     */
    void onRewarded();

    /**
     * called when ad display is closed.
     */
    void onAdClosed();

    /**
     * called when video content is play done.
     */
    void onAdCompleted();
}

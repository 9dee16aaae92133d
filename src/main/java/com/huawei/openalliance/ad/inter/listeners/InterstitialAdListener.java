package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * Interstitial ad callbacks. Only onAdFailed carries a value, the error code of a failed load. All
 * other callbacks report events without data.
 */
@OuterVisible
public interface InterstitialAdListener {
    /**
     * called when ad loaded.
     */
    void onAdLoaded();

    /**
     * called when ad load failed.
     */
    void onAdFailed(int errorCode);

    /**
     * called when ad opened.
     */
    void onAdOpened();

    /**
     * called when ad clicked.
     */
    void onAdClicked();

    /**
     * called when ad leaves.
     */
    void onAdLeave();

    /**
     * called when ad closed.
     */
    void onAdClosed();

    /**
     * called when ad impression.
     */
    void onAdImpression();

    /**
     * called when video starts
     */
    void onVideoStarted();


}

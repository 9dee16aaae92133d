// Stand-in for the PPS ads SDK interface BannerAdListener: the result of loading a banner ad.
package com.huawei.openalliance.ad.inter.listeners;

public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}

// Stand-in for the PPS ads SDK interface LinkedAdListener: the result of loading a linked splash ad.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;

public interface LinkedAdListener extends AdListener {
    void onAdDetailClosed(LinkedSplashAd linkedSplashAd);

    void onLinkedAdLoaded(LinkedSplashAd linkedSplashAd);
}

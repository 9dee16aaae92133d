/*
 * Holds an SDK linked splash ad behind ILinkedSplashAdWrapper, with static wrapper and reverse to
 * convert between the two. getEntity returns the same held object as reverse, which is null when
 * the no-argument constructor was used.
 */
package com.huawei.ad.bean;

import com.huawei.ad.iwrapper.ILinkedSplashAdWrapper;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public class LinkedSplashAdWrapper implements ILinkedSplashAdWrapper {
    public static final String TAG = "LinkedSplashAdWrapper";

    public LinkedSplashAd mLinkedSplashAd;

    public LinkedSplashAdWrapper() {
    }

    public static LinkedSplashAdWrapper wrapper(LinkedSplashAd linkedSplashAd) {
        LinkedSplashAdWrapper linkedSplashAdWrapper = new LinkedSplashAdWrapper();
        linkedSplashAdWrapper.mLinkedSplashAd = linkedSplashAd;
        return linkedSplashAdWrapper;
    }

    public static LinkedSplashAd reverse(LinkedSplashAdWrapper linkedSplashAdWrapper) {
        return linkedSplashAdWrapper.mLinkedSplashAd;
    }

    @Override
    public LinkedSplashAd getEntity() {
        return mLinkedSplashAd;
    }
}

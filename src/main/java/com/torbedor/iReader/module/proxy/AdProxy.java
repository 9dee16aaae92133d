/*
 * Forwards each ad-loading request to the ad module's binder, held in the mBinder field inherited
 * from Proxy. Each call is gated on Util.checkNotNull(mBinder); when that check fails, the request
 * is dropped and the listener is never called, so callers must not wait on it. Results come back
 * only through the IAdListener or IRewardAdListener passed in. getModuleId returns the fixed key
 * "ad".
 */
package com.torbedor.iReader.module.proxy;

import com.torbedor.iReader.module.idriver.ad.IAdBinder;
import com.torbedor.iReader.module.idriver.ad.IAdListener;
import com.torbedor.iReader.module.idriver.ad.IRewardAdListener;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.Util;

@VersionCode(763)
public class AdProxy extends Proxy<IAdBinder> implements IAdBinder {
    @Override
    public void loadAppCloudFile(IAdListener listener) {
        // Same guard as every method below: with no binder there is no load and no callback.
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadAppCloudFile(listener);
        }
    }

    @Override
    public void loadAppNativeAd(IAdListener listener) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadAppNativeAd(listener);
        }
    }

    @Override
    public void loadBookDetailNativeAd(IAdListener listener) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadBookDetailNativeAd(listener);
        }
    }

    @Override
    public void loadBookDetailNativeAdAppDownLoad(IAdListener listener) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadBookDetailNativeAdAppDownLoad(listener);
        }
    }

    @Override
    public void loadBookStoreNativeAd(IAdListener listener) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadBookStoreNativeAd(listener);
        }
    }

    @Override
    public void loadChapterBottomNativeAd(IAdListener listener) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadChapterBottomNativeAd(listener);
        }
    }

    @Override
    public void loadDlNativeAd(IAdListener listener, String... pos) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadDlNativeAd(listener, pos);
        }
    }

    @Override
    public void loadNativeAd(IAdListener listener, String... pos) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadNativeAd(listener, pos);
        }
    }

    @Override
    public void loadRewardAd(IRewardAdListener listener, String... pos) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadRewardAd(listener, pos);
        }
    }

    /**
     * Plain constant key, unlike the other proxies here, which use "main" or ids prefixed
     * "pluginwebdiff_".
     */
    @Override
    public String getModuleId() {
        return "ad";
    }

    /**
     * Overload that takes an explicit String array of keys instead of varargs; the array is
     * forwarded unchanged.
     */
    @Override
    public void loadAppNativeAd(IAdListener listener, String[] keys) {
        if (Util.checkNotNull(mBinder)) {
            mBinder.loadAppNativeAd(listener, keys);
        }

    }
}

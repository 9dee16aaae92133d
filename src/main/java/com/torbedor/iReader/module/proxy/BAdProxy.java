/*
 * Wraps the IBAdBinder held in the inherited mBinder field so that callers never touch a null
 * binder. Each method delegates when a binder is present and otherwise returns a fixed fallback.
 * Most fallbacks are null, false or 0, but isSwitchOn and showAd fall back to true. So with no
 * binder, the ad switch reads as on and showAd reports true, yet no ad view, splash view or
 * manager can be obtained. Callers of the methods that return objects must handle null. Unlike
 * AdProxy, the guard here is a plain mBinder != null test.
 */
package com.torbedor.iReader.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.torbedor.iReader.business.rewardVideo.IVideoManager;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.idriver.ad.IBAdBinder;
import com.torbedor.iReader.module.idriver.ad.ISplashView;

import java.util.List;

public class BAdProxy extends Proxy<IBAdBinder> implements IBAdBinder {

    @Override
    public String adTypeSwitchOn() {
        if (mBinder != null) {
            return mBinder.adTypeSwitchOn();
        }
        return null;
    }

    @Override
    public int[] circularIndexes(String type) {
        // Returns null when unbound, so callers must null-check the index array before reading it.
        return mBinder == null ? null : mBinder.circularIndexes(type);
    }

    @Override
    public void doCommand(Activity activity, WebView webView, String cmd) {
        if (mBinder != null) {
            mBinder.doCommand(activity, webView, cmd);
        }
    }

    @Override
    public IAdPosManager getAdPosManager(Activity mActivity, String pos, Bundle bundle, Handler handler) {
        if (mBinder != null) {
            return mBinder.getAdPosManager(mActivity, pos, bundle, handler);
        }
        return null;
    }

    @Override
    public int getAdResId(String adType, String adTag, String otherTag) {
        if (mBinder != null) {
            return mBinder.getAdResId(adType, adTag, otherTag);
        }
        // Returns 0 when unbound, which callers cannot tell apart from a binder that itself
        // returns 0.
        return 0;
    }

    @Override
    public String[] getAdSource(String adPos) {
        if (mBinder != null) {
            return mBinder.getAdSource(adPos);
        }
        return null;
    }

    @Override
    public List<String> getAdSourceId(String key, String adTag) {
        return mBinder == null ? null : mBinder.getAdSourceId(key, adTag);
    }

    @Override
    public IAdView getAdView(String key, Activity activity, Handler handler) {
        if (mBinder != null) {
            return mBinder.getAdView(key, activity, handler);
        }
        return null;
    }

    @Override
    public Bundle getExitWindowParams() {
        if (mBinder != null) {
            return mBinder.getExitWindowParams();
        }
        return null;
    }

    @Override
    public String getPlayAdSource(String type) {
        if (mBinder != null) {
            return mBinder.getPlayAdSource(type);
        }
        return null;
    }

    @Override
    public IVideoManager getRewardVideoManager(String key) {
        return mBinder == null ? null : mBinder.getRewardVideoManager(key);
    }

    @Override
    public String getRewardViewButtonHtml(int readFinishTime, String status, int btnTop, String language, boolean isLoadError, boolean isSpring, int scroll, int width, int height) {
        if (mBinder != null) {
            return mBinder.getRewardViewButtonHtml(readFinishTime, status, btnTop, language, isLoadError, isSpring, scroll, width, height);
        }
        return null;
    }

    @Override
    public ISplashView getSplashView(Context context, Handler handler) {
        if (mBinder != null) {
            return mBinder.getSplashView(context, handler);
        }
        return null;
    }

    @Override
    public boolean hasChapterEndRewardVideo() {
        if (mBinder != null) {
            return mBinder.hasChapterEndRewardVideo();
        }
        return false;
    }

    @Override
    public boolean isCircular(String type) {
        // The ternary yields false when unbound, the same result as the && form used by isShowAd.
        return mBinder == null ? false : mBinder.isCircular(type);
    }

    @Override
    public boolean isRewardTimeValid() {
        if (mBinder != null) {
            return mBinder.isRewardTimeValid();
        }
        return false;
    }

    @Override
    public boolean isShowAd(Bundle bundle) {
        // Short-circuits to false with no binder, so no bundle leads to an ad being shown.
        return mBinder != null && mBinder.isShowAd(bundle);
    }

    @Override
    public boolean isSwitchOn() {
        // Reversed default: || short-circuits to true with no binder, so the switch reads as on.
        return mBinder == null || mBinder.isSwitchOn();
    }

    @Override
    public void loadAdSchedule() {
        if (mBinder != null) {
            mBinder.loadAdSchedule();
        }
    }

    /**
     * The one-argument form always sends "POS_ALL" as the position, with source as the
     * second argument.
     */
    @Override
    public void loadAdStrategy(String source) {
        if (mBinder != null) {
            mBinder.loadAdStrategy("POS_ALL", source);
        }
    }

    @Override
    public void onEventMsg(int msgWhat, String tag) {
        if (mBinder != null) {
            mBinder.onEventMsg(msgWhat, tag);
        }
    }

    @Override
    public boolean showAd(String adTag) {
        // Also true when unbound; for example, showAd("x") with mBinder null returns true without
        // any call.
        return mBinder == null || mBinder.showAd(adTag);
    }

    @Override
    public void updateShowRewardVideoInterval(int minutes) {
        if (mBinder != null) {
            // Minutes pass through unchecked, so zero or negative values reach the binder as they
            // are.
            mBinder.updateShowRewardVideoInterval(minutes);
        }

    }

    @Override
    public String getModuleId() {
        // Module key for this proxy, distinct from AdProxy's "ad".
        return "pluginwebdiff_ad";
    }

    /**
     * Overload without a Handler; it calls the binder's two-argument getAdView, not the
     * three-argument form with a null handler.
     */
    @Override
    public IAdView getAdView(String key, Activity activity) {
        if (mBinder != null) {
            return mBinder.getAdView(key, activity);
        }
        return null;
    }

    /**
     * Passes both values through unchanged.
     */
    @Override
    public void loadAdStrategy(String pos, String source) {
        if (mBinder != null) {
            mBinder.loadAdStrategy(pos, source);
        }
    }
}

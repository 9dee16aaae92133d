/*
 * Wraps an SDK reward ad so callers can query and show it through wrapper-level listener
 * interfaces instead of the SDK's own. Every getter checks for a null ad and then returns a
 * fallback: false, null, -1, or true for isExpired. show proceeds only for a non-null context and
 * an ad that is valid and not expired, and forwards each SDK callback to the wrapper listener,
 * turning app info into AppInfoWrapper on the way.
 */
package com.huawei.ad.bean;

import android.content.Context;

import com.huawei.ad.iwrapper.INonwifiActionWrapperListener;
import com.huawei.ad.iwrapper.IRewardAdStatusWrapperListener;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.Util;

@VersionCode(768)
public class IRewardAdWrapper {

    /**
     * Null when built with the no-argument constructor, which is why each method below checks it
     * first.
     */
    public IRewardAd mIRewardAd;

    public IRewardAdWrapper() {
    }

    public static IRewardAdWrapper wrapper(IRewardAd rewardAd) {
        IRewardAdWrapper iRewardAdWrapper = new IRewardAdWrapper();
        iRewardAdWrapper.mIRewardAd = rewardAd;
        return iRewardAdWrapper;
    }

    /**
     * Returns the held ad, which may be null; a null wrapper throws NullPointerException.
     */
    public static IRewardAd reverse(IRewardAdWrapper iRewardAdWrapper) {
        return iRewardAdWrapper.mIRewardAd;
    }

    /**
     * 是否已经显示
     */
    public boolean hasShown() {
        // With no ad held this reports false, as if the ad was never shown.
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.hasShown();
        }
        return false;
    }

    /**
     * 是否合法
     */
    public boolean isValid() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.isValid();
        }
        return false;
    }

    /**
     * 是否已过期
     */
    public boolean isExpired() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.isExpired();
        }
        // A missing ad counts as expired, which agrees with show refusing to display it.
        return true;
    }

    /**
     * 获取taskId
     */
    public String getTaskId() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getTaskId();
        }
        return null;
    }

    public String getAdSign() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getAdSign();
        }
        return null;

    }

    /**
     * 获取内容Id
     */
    public String getContentId() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getContentId();
        }
        return null;

    }

    /**
     * 获取创意类型
     */
    public int getCreativeType() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getCreativeType();
        }
        // Returns -1 when no ad is held, so callers must not treat -1 as a real creative type.
        return -1;
    }

    /**
     * 获取行动按钮文案描述
     * 可能返回null
     */
    public String getCta() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getCta();
        }
        return null;
    }

    /**
     * 获取广告结束时间
     */
    public long getEndTime() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getEndTime();
        }
        // Returns -1 when no ad is held; callers comparing times must check for it first.
        return -1;
    }

    /**
     * 获取广告标签
     * 可能返回null
     */
    public String getLabel() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getLabel();
        }
        return null;
    }

    /**
     * 获取广告有效期的开始时间
     */
    public long getStartTime() {
        if (Util.checkNotNull(mIRewardAd)) {
            return mIRewardAd.getStartTime();
        }
        return -1;
    }

    /**
     * 设置非wifi提醒监听
     */
    public void setNonwifiActionListener(INonwifiActionWrapperListener iNonwifiActionWrapperListener) {
        // With no ad held the listener is dropped and never registered, and no error is reported.
        if (Util.checkNotNull(mIRewardAd)) {
            mIRewardAd.setNonwifiActionListener(new INonwifiActionListener() {
                @Override
                public boolean onAppDownload(AppInfo appInfo, long l) {
                    // A null wrapper listener makes both callbacks answer false back to the SDK.
                    if (Util.checkNotNull(iNonwifiActionWrapperListener)) {
                        // Each download callback builds a new AppInfoWrapper from the SDK AppInfo;
                        // the long argument passes through unchanged.
                        return iNonwifiActionWrapperListener.onAppDownload(AppInfoWrapper.wrapper(appInfo), l);
                    }
                    return false;
                }

                @Override
                public boolean onVideoPlay(long l) {
                    if (Util.checkNotNull(iNonwifiActionWrapperListener)) {
                        return iNonwifiActionWrapperListener.onVideoPlay(l);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shows the ad unmuted by delegating with mute set to false.
     */
    public void show(Context context, IRewardAdStatusWrapperListener iRewardAdStatusWrapperListener) {
        show(context, false, iRewardAdStatusWrapperListener);
    }

    @VersionCode(769)
    public void show(Context context, boolean mute, IRewardAdStatusWrapperListener iRewardAdStatusWrapperListener) {
        // All four conditions must hold; otherwise nothing is shown and no listener callback
        // fires, so a missing, invalid or expired ad gives the caller no signal at all.
        if (context != null && Util.checkNotNull(mIRewardAd) && mIRewardAd.isValid() && !mIRewardAd.isExpired()) {
            // Mute is applied before show is called, so the setting is in place when display
            // starts.
            mIRewardAd.setMute(mute);
            mIRewardAd.show(context, new IRewardAdStatusListener() {
                @Override
                public void onAdClicked() {
                    // Every forwarder checks the wrapper listener, so passing null still shows the
                    // ad with all events ignored.
                    if (Util.checkNotNull(iRewardAdStatusWrapperListener)) {
                        iRewardAdStatusWrapperListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (Util.checkNotNull(iRewardAdStatusWrapperListener)) {
                        iRewardAdStatusWrapperListener.onAdClosed();
                    }
                }

                @Override
                public void onAdCompleted() {
                    if (Util.checkNotNull(iRewardAdStatusWrapperListener)) {
                        iRewardAdStatusWrapperListener.onAdCompleted();
                    }
                }

                @Override
                public void onAdError(int i, int i1) {
                    if (Util.checkNotNull(iRewardAdStatusWrapperListener)) {
                        // Both error codes are passed through unchanged and in the same order.
                        iRewardAdStatusWrapperListener.onAdError(i, i1);
                    }
                }

                @Override
                public void onAdShown() {
                    if (Util.checkNotNull(iRewardAdStatusWrapperListener)) {
                        iRewardAdStatusWrapperListener.onAdShown();
                    }
                }

                @Override
                public void onRewarded() {
                    if (Util.checkNotNull(iRewardAdStatusWrapperListener)) {
                        iRewardAdStatusWrapperListener.onRewarded();
                    }
                }
            });
        }

    }

    public boolean isAutoDownloadApp() {
        return false;
    }

    public void setAutoDownloadApp(boolean b) {

    }
}

/*
 * Callbacks for a splash ad's lifecycle, each keyed by ad id: load success or failure, display,
 * click, dismissal, linked-ad loading and detail closing.
 */
package unnamed;

import android.view.View;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;

public interface SplashAdCallback {
    void onAdClick(String adId);

    void onAdDetailClosed(String adId, LinkedSplashAd linkedSplashAd);

    void onAdDismiss(String adId);

    void onAdLoadFailed(String adId, int errorCode);

    void onAdLoadSuccess(String adId, View view, INativeAd nativeAd, SplashType splashType);

    void onAdShowed(String adId);

    void onLinkedAdLoaded(String adId, LinkedSplashAd linkedSplashAd);
}

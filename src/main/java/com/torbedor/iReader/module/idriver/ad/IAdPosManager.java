package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.module.idriver.Callback;

/**
 * An ad position of the ad module (IBAdBinder.getAdPosManager): decides whether its ad shows,
 * loads it and makes its view; further commands go through transact.
 */
public interface IAdPosManager {
    Bundle needShowAd(Bundle bundle);

    void loadAd(Activity activity, Bundle bookInfo);

    View getAdView(Activity activity, Bundle bundle);

    boolean isVideoAd(Activity activity, Bundle bundle);

    VideoDrawingCacheEntity getAdVideoDrawingCache(Activity activity, Bundle bundle);

    void onAdShow(Activity activity, Bundle bundle);

    void onAdDismiss(Activity activity, Bundle bundle);

    void setExtras(Bundle bundle);

    Bundle transact(Bundle bundle, Callback callback);

    void onDestroy();
}

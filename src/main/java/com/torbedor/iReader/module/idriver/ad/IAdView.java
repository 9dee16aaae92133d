package com.torbedor.iReader.module.idriver.ad;

import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;

/**
 * An ad view made by the ad module for an ad position (IAdPosManager.getAdView). Commands go
 * through transact: the bundle's "transact_command" names the command, the answer comes back as a
 * bundle or through the callback.
 */
public interface IAdView {
    void initAdManager();

    boolean loadAd();

    boolean isEnterAd();

    void setExtras(Bundle bundle);

    Bundle transact(Bundle bundle, Callback callback);

    void setVisibility(int visibility);

    void onDestroy();
}

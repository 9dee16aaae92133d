package unnamed;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

/**
 * A splash ad shown on the welcome screen (SplashController): its slots, looks and gestures, and
 * loading it.
 */
public interface SplashAdController {
    void enableSlide(boolean enable);

    void loadAd();

    void onDestroy();

    void enableAdClick(boolean enable);

    void enableShake(boolean enable);

    void setLandscapeSlogan(int resId);

    void setLogoResId(int resId);

    void setPortraitSlogan(int resId);

    void setShakeSpeed(Speed speed);

    void setTime(int time);

    void setTimeout(long timeoutMillis);

    void setPPSAdId(AdSlotParam adRequestParam);

    void setZYAdId(String adId);
}

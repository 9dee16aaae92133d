// Stand-in for the PPS ads SDK view PPSSplashView: loads no splash ad; loadAd reports "no ad" to its listener on the main thread.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends RelativeLayout {
    private AdSlotParam adSlotParam;

    private AdListener adListener;

    private AdActionListener adActionListener;

    private View logo;

    private int logoResId;

    private int sloganResId;

    private int wideSloganResId;

    private int linkedSupportMode;

    public PPSSplashView(Context context) {
        super(context);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam param) {
        this.adSlotParam = param;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAdActionListener(AdActionListener listener) {
        this.adActionListener = listener;
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int resId) {
        this.logoResId = resId;
    }

    public void setSloganResId(int resId) {
        this.sloganResId = resId;
    }

    public void setWideSloganResId(int resId) {
        this.wideSloganResId = resId;
    }

    public void setLinkedSupportMode(int mode) {
        this.linkedSupportMode = mode;
    }

    public void loadAd() {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(HiAd.ERROR_CODE_NO_AD);
            }
        });
    }

    public void destroyView() {
        adListener = null;
        adActionListener = null;
        removeAllViews();
    }
}

// Stand-in for the PPS ads SDK view PPSInterstitialView: an interstitial ad view. No ad is loaded, so it stays empty.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PPSInterstitialView extends FrameLayout {
    public PPSInterstitialView(Context context) {
        super(context);
    }

    public PPSInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

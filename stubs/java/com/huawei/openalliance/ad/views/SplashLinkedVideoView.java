// Stand-in for the PPS ads SDK view SplashLinkedVideoView: the video of a linked splash ad. No ad is loaded, so it stays empty.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SplashLinkedVideoView extends FrameLayout {
    public SplashLinkedVideoView(Context context) {
        super(context);
    }

    public SplashLinkedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

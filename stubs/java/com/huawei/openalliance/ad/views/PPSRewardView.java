// Stand-in for the PPS ads SDK view PPSRewardView: a reward ad view. No ad is loaded, so it stays empty.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PPSRewardView extends FrameLayout {
    public PPSRewardView(Context context) {
        super(context);
    }

    public PPSRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

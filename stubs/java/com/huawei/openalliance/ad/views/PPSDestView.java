// Stand-in for the PPS ads SDK view PPSDestView: the place a linked splash ad moves to; stays empty.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PPSDestView extends RelativeLayout {
    public PPSDestView(Context context) {
        super(context);
    }

    public PPSDestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

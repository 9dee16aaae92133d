// Stand-in for the FAQ SDK's FaqItemRelativeLayout: the row layout of the FAQ lists, a plain RelativeLayout.
package com.huawei.phoneservice.faq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FaqItemRelativeLayout extends RelativeLayout {

    public FaqItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

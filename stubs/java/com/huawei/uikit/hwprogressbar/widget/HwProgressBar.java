// Stand-in for the HwUIKit widget HwProgressBar: the platform ProgressBar; the flicker (shimmer)
// of an indeterminate bar is kept as a flag that turns its animation on or off.
package com.huawei.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HwProgressBar extends ProgressBar {
    private boolean flickerEnable = true;

    public HwProgressBar(Context context) {
        super(context);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlickerEnable(boolean enable) {
        flickerEnable = enable;
        if (isIndeterminate()) {
            setIndeterminate(false);
            setIndeterminate(true);
        }
        invalidate();
    }

    public boolean isFlickerEnable() {
        return flickerEnable;
    }
}

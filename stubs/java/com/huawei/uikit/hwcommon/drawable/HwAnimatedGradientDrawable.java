// Stand-in for the HwUIKit class HwAnimatedGradientDrawable: a rounded highlight that shows while
// its view is pressed, at the given colour and alpha.
package com.huawei.uikit.hwcommon.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class HwAnimatedGradientDrawable extends GradientDrawable {
    private float maxRectAlpha = 1f;

    private float minRectScale = 1f;

    private float maxRectScale = 1f;

    private boolean forceDoScaleAnim;

    private boolean pressed;

    public HwAnimatedGradientDrawable(Context context) {
        super();
        setShape(RECTANGLE);
        setAlpha(0);
    }

    public void setMaxRectAlpha(float alpha) {
        this.maxRectAlpha = alpha;
    }

    public void setMinRectScale(float scale) {
        this.minRectScale = scale;
    }

    public void setMaxRectScale(float scale) {
        this.maxRectScale = scale;
    }

    public void setForceDoScaleAnim(boolean force) {
        this.forceDoScaleAnim = force;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean nowPressed = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        if (nowPressed != pressed) {
            pressed = nowPressed;
            setAlpha(pressed ? Math.round(255 * Math.max(0f, Math.min(1f, maxRectAlpha))) : 0);
            return true;
        }
        return super.onStateChange(stateSet);
    }
}

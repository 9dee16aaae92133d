// Stand-in for the HwUIKit class HwFloatingBubbleRadialDrawable: a radial glow behind a floating
// bubble, whose alpha follows the bubble's scale.
package com.huawei.uikit.animations.drawable;

import android.graphics.drawable.GradientDrawable;

public class HwFloatingBubbleRadialDrawable extends GradientDrawable {
    private float bgAlphaScale = 1f;

    public HwFloatingBubbleRadialDrawable() {
        setGradientType(RADIAL_GRADIENT);
    }

    public float getBgAlphaScale() {
        return bgAlphaScale;
    }

    /** Centres the glow on the bubble (width, left, top) and fades it with the bubble's scale. */
    public void setParams(int width, int left, int top, float scale) {
        setGradientRadius(Math.max(1f, width / 2f));
        setGradientCenter(0.5f, 0.5f);
        bgAlphaScale = Math.max(0f, Math.min(1f, scale));
        setAlpha(Math.round(255 * bgAlphaScale));
    }
}

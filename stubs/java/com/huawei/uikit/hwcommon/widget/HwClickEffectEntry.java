// Stand-in for the HwUIKit class HwClickEffectEntry: the look of a pressed-state highlight (colour,
// alpha, scale range, corner radius).
package com.huawei.uikit.hwcommon.widget;

public class HwClickEffectEntry {
    private int clickEffectColor = 0x1A000000;

    private float clickEffectAlpha = 1f;

    private float clickEffectMinRecScale = 0.9f;

    private float clickEffectMaxRecScale = 1f;

    private float clickEffectCornerRadius;

    private boolean clickEffectForceDoScaleAnim;

    public int getClickEffectColor() {
        return clickEffectColor;
    }

    public void setClickEffectColor(int color) {
        this.clickEffectColor = color;
    }

    public float getClickEffectAlpha() {
        return clickEffectAlpha;
    }

    public void setClickEffectAlpha(float alpha) {
        this.clickEffectAlpha = alpha;
    }

    public float getClickEffectMinRecScale() {
        return clickEffectMinRecScale;
    }

    public void setClickEffectMinRecScale(float scale) {
        this.clickEffectMinRecScale = scale;
    }

    public float getClickEffectMaxRecScale() {
        return clickEffectMaxRecScale;
    }

    public void setClickEffectMaxRecScale(float scale) {
        this.clickEffectMaxRecScale = scale;
    }

    public float getClickEffectCornerRadius() {
        return clickEffectCornerRadius;
    }

    public void setClickEffectCornerRadius(float radius) {
        this.clickEffectCornerRadius = radius;
    }

    public boolean isClickEffectForceDoScaleAnim() {
        return clickEffectForceDoScaleAnim;
    }

    public void setClickEffectForceDoScaleAnim(boolean force) {
        this.clickEffectForceDoScaleAnim = force;
    }
}

package com.huawei.support.widget;

import android.graphics.Color;

/**
 * Entry which storages the click effect style.
 */
public class ClickEffectEntry {
    /**
     * A new entry already holds a full style: black at half alpha, scale from 0.9 to 1.0, corner
     * radius 12, forced scale animation.
     */
    private int mClickEffectColor = Color.BLACK;
    private float mClickEffectAlpha = 0.5f;
    private float mClickEffectMinRecScale = 0.9f;
    private float mClickEffectMaxRecScale = 1.0f;
    private float mClickEffectCornerRadius = 12.0f;
    private boolean mIsClickEffectForceDoScaleAnim = true;

    private static final float DEFAULT_ALPHA = 0.5f;
    private static final float DEFAULT_MIX_REC_SCALE = 0.9f;
    private static final float DEFAULT_MAX_REC_SCALE = 1.0f;
    private static final float DEFAULT_CORNER_RADIUS = 12.0f;

    /**
     * Used to get the background color with click effect.
     *
     * @return the background color with click effect.
     */
    public int getClickEffectColor() {
        // Color.BLACK carries full alpha in its own bits; the separate alpha field is stored
        // independently of it.
        return mClickEffectColor;
    }

    /**
     * Set the background color with click effect.
     *
     * @param mClickEffectColor Background color with click effect.
     */
    public void setClickEffectColor(int mClickEffectColor) {
        // The parameter shadows the field, so the this. qualifier is what makes this assign the
        // field rather than the parameter to itself.
        this.mClickEffectColor = mClickEffectColor;
    }

    /**
     * Get the alpha of the color with click effect.
     *
     * @return the alpha of the background color with click effect.
     */
    public float getClickEffectAlpha() {
        return mClickEffectAlpha;
    }

    /**
     * Set the alpha of the color with click effect.
     *
     * @param mClickEffectAlpha the alpha of the color with click effect.
     */
    public void setClickEffectAlpha(float mClickEffectAlpha) {
        // Stored as given; nothing here clamps it to the 0 to 1 range.
        this.mClickEffectAlpha = mClickEffectAlpha;
    }

    /**
     * Get the min value of rectangle scale.
     *
     * @return the min value of rectangle scale.
     */
    public float getClickEffectMinRecScale() {
        return mClickEffectMinRecScale;
    }

    /**
     * Set the min value of rectangle scale.
     *
     * @param mClickEffectMinRecScale the min value of rectangle scale.
     */
    public void setClickEffectMinRecScale(float mClickEffectMinRecScale) {
        // Stored as given; nothing here keeps the min at or below the max scale.
        this.mClickEffectMinRecScale = mClickEffectMinRecScale;
    }

    /**
     * Get the max value of rectangle scale.
     *
     * @return the max value of rectangle scale.
     */
    public float getClickEffectMaxRecScale() {
        return mClickEffectMaxRecScale;
    }

    /**
     * Set the max value of rectangle scale.
     *
     * @param mClickEffectMaxRecScale the max value of rectangle scale.
     */
    public void setClickEffectMaxRecScale(float mClickEffectMaxRecScale) {
        this.mClickEffectMaxRecScale = mClickEffectMaxRecScale;
    }

    /**
     * Get the corner radius of shape drawable.
     *
     * @return the corner radius of shape drawable.
     */
    public float getClickEffectCornerRadius() {
        return mClickEffectCornerRadius;
    }

    /**
     * Set the corner radius of shape drawable.
     *
     * @param mClickEffectCornerRadius the corner radius of shape drawable.
     */
    public void setClickEffectCornerRadius(float mClickEffectCornerRadius) {
        this.mClickEffectCornerRadius = mClickEffectCornerRadius;
    }

    /**
     * Return whether or not request focus to start scale animation.
     *
     * @return whether or not request focus to start scale animation.
     */
    public boolean isClickEffectForceDoScaleAnim() {
        return mIsClickEffectForceDoScaleAnim;
    }

    /**
     * Set whether or not request focus to start scale animation.
     *
     * @param mIsClickEffectForceDoScaleAnim whether or not request focus to start scale animation.
     */
    public void setIsClickEffectForceDoScaleAnim(boolean mIsClickEffectForceDoScaleAnim) {
        this.mIsClickEffectForceDoScaleAnim = mIsClickEffectForceDoScaleAnim;
    }
}

package com.huawei.ad.view;

import android.graphics.drawable.Drawable;

/**
 * Look of the app download button in one of its states, as a plug-in gives it: background and
 * text colour.
 */
public class CustomAdDownloadButtonStyle {
    private Drawable background;

    private int textColor;

    public CustomAdDownloadButtonStyle() {
    }

    public CustomAdDownloadButtonStyle(Drawable background, int textColor) {
        this.background = background;
        this.textColor = textColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

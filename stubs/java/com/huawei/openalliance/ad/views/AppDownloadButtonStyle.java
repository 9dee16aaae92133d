// Stand-in for the PPS ads SDK class AppDownloadButtonStyle: background and text colour of a download button in its normal, processing and installing states.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {
    public final Style normalStyle = new Style();

    public final Style processingStyle = new Style();

    public final Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
        normalStyle.setTextColor(0xFFFFFFFF);
        processingStyle.setTextColor(0xFF000000);
        installingStyle.setTextColor(0xFFFFFFFF);
    }

    public static class Style {
        private Drawable background;

        private int textColor;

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
}

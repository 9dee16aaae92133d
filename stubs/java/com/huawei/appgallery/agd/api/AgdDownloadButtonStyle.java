// Stand-in for the AppGallery distribution class AgdDownloadButtonStyle: background and text colour of a download button when idle, downloading and waiting.
package com.huawei.appgallery.agd.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AgdDownloadButtonStyle {
    private final Style normalStyle = new Style();

    private final Style processingStyle = new Style();

    private final Style waitingStyle = new Style();

    public AgdDownloadButtonStyle(Context context) {
    }

    public Style getNormalStyle() {
        return normalStyle;
    }

    public Style getProcessingStyle() {
        return processingStyle;
    }

    public Style getWaitingStyle() {
        return waitingStyle;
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

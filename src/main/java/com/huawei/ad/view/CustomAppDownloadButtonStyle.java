package com.huawei.ad.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;

/**
 * Look of the ad SDK's app download button in the app: a filled rounded button before the
 * download, a light one while it downloads or installs; the colours follow the day/night theme.
 * A plug-in may give its own look per state instead.
 */
public class CustomAppDownloadButtonStyle extends AppDownloadButtonStyle {
    private static final int ACCENT = 0xFF256FFF;

    private static final int ACCENT_DARK = 0xFF3F7FE6;

    private static final int LIGHT_BACKGROUND = 0xFFEDEDED;

    private static final int DARK_BACKGROUND = 0xFF333333;

    private static final int TEXT_LIGHT = 0xFFFFFFFF;

    private static final int TEXT_DARK = 0xFF191919;

    private final float radius;

    private final boolean themed;

    public CustomAppDownloadButtonStyle(Context context) {
        super(context);
        radius = 16 * context.getResources().getDisplayMetrics().density;
        themed = true;
        onThemeChanged(false);
    }

    /**
     * Plug-in look: init before the download, installing while it runs, finished once installed.
     */
    public CustomAppDownloadButtonStyle(Context context, CustomAdDownloadButtonStyle installing,
        CustomAdDownloadButtonStyle finished, CustomAdDownloadButtonStyle init) {
        super(context);
        radius = 16 * context.getResources().getDisplayMetrics().density;
        themed = false;
        apply(normalStyle, init);
        apply(processingStyle, installing);
        apply(installingStyle, finished);
    }

    /**
     * Re-colours a themed style for the night (dark) or day theme; a plug-in's own look stays.
     */
    public void onThemeChanged(boolean dark) {
        if (!themed) {
            return;
        }
        normalStyle.setBackground(rounded(dark ? ACCENT_DARK : ACCENT));
        normalStyle.setTextColor(TEXT_LIGHT);
        int lightBackground = dark ? DARK_BACKGROUND : LIGHT_BACKGROUND;
        int lightText = dark ? TEXT_LIGHT : TEXT_DARK;
        processingStyle.setBackground(rounded(lightBackground));
        processingStyle.setTextColor(lightText);
        installingStyle.setBackground(rounded(lightBackground));
        installingStyle.setTextColor(lightText);
    }

    private static void apply(Style target, CustomAdDownloadButtonStyle source) {
        if (source == null) {
            return;
        }
        if (source.getBackground() != null) {
            target.setBackground(source.getBackground());
        }
        target.setTextColor(source.getTextColor());
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}

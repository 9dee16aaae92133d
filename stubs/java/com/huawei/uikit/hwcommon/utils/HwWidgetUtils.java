// Stand-in for the HwUIKit class HwWidgetUtils: builds the pressed-state highlight of a widget.
package com.huawei.uikit.hwcommon.utils;

import android.content.Context;

import com.huawei.uikit.hwcommon.drawable.HwAnimatedGradientDrawable;
import com.huawei.uikit.hwcommon.widget.HwClickEffectEntry;

public final class HwWidgetUtils {
    private HwWidgetUtils() {
    }

    /** The default highlight look (the style attribute brings no theme values here). */
    public static HwClickEffectEntry getClickEffectEntry(Context context, int defStyleAttr) {
        return new HwClickEffectEntry();
    }

    public static HwAnimatedGradientDrawable getHwAnimatedGradientDrawable(Context context, HwClickEffectEntry entry) {
        HwAnimatedGradientDrawable drawable = new HwAnimatedGradientDrawable(context);
        drawable.setColor(entry.getClickEffectColor());
        drawable.setMaxRectAlpha(entry.getClickEffectAlpha());
        drawable.setMinRectScale(entry.getClickEffectMinRecScale());
        drawable.setMaxRectScale(entry.getClickEffectMaxRecScale());
        drawable.setForceDoScaleAnim(entry.isClickEffectForceDoScaleAnim());
        drawable.setCornerRadius(entry.getClickEffectCornerRadius());
        return drawable;
    }
}

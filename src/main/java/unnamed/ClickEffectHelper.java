/*
 * Builds click-effect settings from theme attributes and turns them into a configured animated
 * gradient drawable. getClickEffectEntry resolves each setting from the attribute set, the
 * defStyleAttr theme attribute and a fixed light default style. getHwAnimatedGradientDrawable
 * copies color, alpha, scale range, forced scale animation and corner radius onto a new drawable.
 * The int-only overloads chain both steps with no attribute set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.support.widget.ClickEffectEntry;
import com.huawei.uikit.hwcommon.R;
import com.huawei.uikit.hwcommon.drawable.HwAnimatedGradientDrawable;

public class ClickEffectHelper {


    /**
     * Passes a null attribute set, so values come only from the theme, defStyleAttr and the
     * default style.
     */
    public static ClickEffectEntry getClickEffectEntry(@NonNull Context context, int defStyleAttr) {
        return getClickEffectEntry(context, null, defStyleAttr);
    }

    @Nullable
    public static HwAnimatedGradientDrawable getHwAnimatedGradientDrawable(Context context, ClickEffectEntry clickEffectEntry) {
        if (context == null || clickEffectEntry == null) {
            return null;
        }
        HwAnimatedGradientDrawable hwAnimatedGradientDrawable = new HwAnimatedGradientDrawable(context);
        hwAnimatedGradientDrawable.setColor(clickEffectEntry.getClickEffectColor());
        hwAnimatedGradientDrawable.setMaxRectAlpha(clickEffectEntry.getClickEffectAlpha());
        hwAnimatedGradientDrawable.setMinRectScale(clickEffectEntry.getClickEffectMinRecScale());
        hwAnimatedGradientDrawable.setMaxRectScale(clickEffectEntry.getClickEffectMaxRecScale());
        hwAnimatedGradientDrawable.setForceDoScaleAnim(clickEffectEntry.isClickEffectForceDoScaleAnim());
        hwAnimatedGradientDrawable.setCornerRadius(clickEffectEntry.getClickEffectCornerRadius());
        return hwAnimatedGradientDrawable;
    }


    /**
     * Each attribute falls back to the value already held by a fresh ClickEffectEntry. Attributes
     * missing from both the attrs and the styles keep those built-in defaults.
     */
    public static ClickEffectEntry getClickEffectEntry(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        ClickEffectEntry clickEffectParams = new ClickEffectEntry();
        Resources.Theme theme = context.getTheme();
        // With no theme the entry is returned untouched, holding ClickEffectEntry's built-in
        // defaults.
        if (theme != null) {
            // The light style is the fallback style resource, used when defStyleAttr is 0 or not
            // found in the theme.
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, R.styleable.HwClickEffect, defStyleAttr, R.style.Widget_Emui_HwClickEffectStyle_Light);
            clickEffectParams.setClickEffectColor(obtainStyledAttributes.getColor(R.styleable.HwClickEffect_hwClickEffectColor, clickEffectParams.getClickEffectColor()));
            clickEffectParams.setClickEffectAlpha(obtainStyledAttributes.getFloat(R.styleable.HwClickEffect_hwClickEffectAlpha, clickEffectParams.getClickEffectAlpha()));
            clickEffectParams.setClickEffectMinRecScale(obtainStyledAttributes.getFloat(R.styleable.HwClickEffect_hwClickEffectMinRecScale, clickEffectParams.getClickEffectMinRecScale()));
            clickEffectParams.setClickEffectMaxRecScale(obtainStyledAttributes.getFloat(R.styleable.HwClickEffect_hwClickEffectMaxRecScale, clickEffectParams.getClickEffectMaxRecScale()));
            // Corner radius is read as a dimension, so units such as dp are converted to pixels.
            clickEffectParams.setClickEffectCornerRadius(obtainStyledAttributes.getDimension(R.styleable.HwClickEffect_hwClickEffectCornerRadius, clickEffectParams.getClickEffectCornerRadius()));
            clickEffectParams.setIsClickEffectForceDoScaleAnim(obtainStyledAttributes.getBoolean(R.styleable.HwClickEffect_hwClickEffectForceDoScaleAnim, clickEffectParams.isClickEffectForceDoScaleAnim()));
            // Recycling returns the TypedArray for reuse, so it must come after the last read.
            obtainStyledAttributes.recycle();
        }
        return clickEffectParams;
    }

    /**
     * Never returns null for a non-null context, since getClickEffectEntry always returns an
     * entry.
     */
    public static HwAnimatedGradientDrawable getHwAnimatedGradientDrawable(@NonNull Context context, int defStyleAttr) {
        return getHwAnimatedGradientDrawable(context, getClickEffectEntry(context, defStyleAttr));
    }
}

/*
 * Decides whether a button style has a background that shows. getDrawableColor reads a solid color
 * from a drawable, unwrapping a first layer and a default state entry, and returns transparent
 * when it finds none. hasVisibleBackground weighs that color against the int color read from the
 * same style. isValid uses this check for one style type, while other styles only need a
 * normal-state drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.internal.support.log.AgdLog;

/**
 * WidgetCheckUtil
 */
public class WidgetCheckUtil {
    /**
     * get Color From Drawable
     *
     * @param drawable base drawable
     */
    public static int getDrawableColor(@NonNull Drawable drawable) {
        Drawable firstDrawable = drawable;
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Only the first layer is examined; later layers do not affect the result.
            if (layerDrawable.getNumberOfLayers() > 0) {
                try {
                    firstDrawable = layerDrawable.getDrawable(0);
                } catch (IndexOutOfBoundsException e) {
                    AgdLog.LOG.e("WidgetCheckUtil", "parse layerDrawable error.");
                }
            }
        }
        // findStateDrawableIndex and getStateDrawable need Android Q. On older versions a
        // StateListDrawable falls through and yields transparent.
        if (firstDrawable instanceof StateListDrawable && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            StateListDrawable stateListDrawable = (StateListDrawable) firstDrawable;
            try {
                // An empty state set matches the first entry that needs no active state, typically
                // the default one.
                int index = stateListDrawable.findStateDrawableIndex(new int[]{});
                if (index >= 0) {
                    firstDrawable = stateListDrawable.getStateDrawable(index);
                }
            } catch (Exception e) {
                AgdLog.LOG.e("WidgetCheckUtil", "parse stateListDrawable error: " + e.getMessage());
            }
        }
        if (firstDrawable instanceof ColorDrawable) {
            return ((ColorDrawable) firstDrawable).getColor();
        }
        // GradientDrawable.getColor exists from Android N; a gradient without a solid color list
        // yields transparent.
        if (firstDrawable instanceof GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final ColorStateList colorStateList = ((GradientDrawable) firstDrawable).getColor();
            if (colorStateList != null) {
                return colorStateList.getDefaultColor();
            }
        }
        // Transparent doubles as "no color found", which hasVisibleBackground relies on.
        return Color.TRANSPARENT;
    }

    /**
     * current widget is valid, check background visible
     *
     * @param widgetStyle style
     */
    public static boolean hasVisibleBackground(com.huawei.appgallery.agd.f widgetStyle) {
        if (widgetStyle == null) {
            return false;
        }
        Drawable background = widgetStyle.a().a();
        int backgroundColor = widgetStyle.a().b();

        // No drawable, or a transparent color value, counts as no visible background.
        if (background == null || backgroundColor == Color.TRANSPARENT) {
            return false;
        }

        int drawableColor = getDrawableColor(background);
        // When no color can be read from the drawable, visibility depends on the color value's
        // alpha alone.
        if (drawableColor == Color.TRANSPARENT) {
            return isVisibleColor(backgroundColor);
        }

        // Otherwise the background is visible only if ColorDistance puts the drawable color and
        // the color value more than 0.2 apart.
        return !isLowContrast(drawableColor, backgroundColor);
    }

    /**
     * A style set from outside is taken only when its normal state has a background; for the AGD
     * style set, one that shows (hasVisibleBackground).
     */
    public static boolean isValid(com.huawei.appgallery.agd.ButtonStyleConfig buttonStyle) {
        if (buttonStyle == null) {
            return false;
        }
        if (buttonStyle instanceof com.huawei.appgallery.agd.f) {
            return hasVisibleBackground((com.huawei.appgallery.agd.f) buttonStyle);
        }
        // Any other style is accepted when its normal state has a drawable, without checking its
        // color.
        return buttonStyle.getNormal().getDrawable() != null;
    }

    public static boolean isVisibleColor(@ColorInt int backgroundColor) {
        // Alpha runs from 0 to 255, so alpha values 0 to 9 count as invisible.
        return Color.alpha(backgroundColor) >= 10;
    }

    public static boolean isLowContrast(@ColorInt int selfBackgroundColor, @ColorInt int backgroundColor) {
        return ColorDistance.colorDistance(selfBackgroundColor, backgroundColor) <= 0.2;
    }
}

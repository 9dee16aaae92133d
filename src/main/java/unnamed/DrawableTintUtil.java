package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints an icon with one color without changing the shared drawable of the resources.
 */
public final class DrawableTintUtil {

    private DrawableTintUtil() {
    }

    /** The drawable resId tinted with color; null when the resource cannot be loaded. */
    public static Drawable tint(Context context, int resId, int color) {
        if (context == null || resId == 0) {
            return null;
        }
        return tint(context, ContextCompat.getDrawable(context, resId), color);
    }

    /** A tinted copy of drawable (mutated, so other users of the drawable keep their color). */
    public static Drawable tint(Context context, Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}

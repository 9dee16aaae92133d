/*
 * Static helpers that build drawables and paints: a resource lookup through the app context, a
 * list-item background that changes when pressed, paints copied from one shared default, and a
 * rounded rectangle with a fill and a stroke.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

public class DrawableUtils {
    public static final Paint DEFAULT_PAINT = new Paint();

    public static Drawable getDrawable(int id) {
        return PluginRely.getAppContext().getResources().getDrawable(id);
    }

    public static Drawable getItemBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Util.getColor(R.color.item_pressed_color)));
        // The empty state set matches every state, so it must come after the pressed entry.
        // StateListDrawable uses the first entry that matches.
        stateListDrawable.addState(new int[] {}, new ColorDrawable(Util.getColor(R.color.color_common_background)));
        return stateListDrawable;
    }

    public static android.graphics.Paint getPaint() {
        return getPaint(0);
    }

    public static android.graphics.Paint getPaint(int flags) {
        // Each call copies DEFAULT_PAINT, so a caller can change the returned paint without
        // changing the shared one. The dither flag is always added to the given flags, so passing
        // 0 gives a paint with dithering only.
        Paint paint = new Paint(DEFAULT_PAINT);
        paint.setFlags(flags | Paint.DITHER_FLAG);
        return paint;
    }

    public static Drawable getShapeRoundBg(int strokeWidth, int strokeColor, float radius, int solidColor) {
        GradientDrawable shadow = new GradientDrawable();
        shadow.setShape(GradientDrawable.RECTANGLE);
        shadow.setCornerRadius(radius);
        shadow.setColor(solidColor);
        shadow.setStroke(strokeWidth, strokeColor);
        return shadow;
    }
}

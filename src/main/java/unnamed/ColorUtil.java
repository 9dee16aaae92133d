package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import fm.qingting.customize.huaweireader.R;

/**
 * Colours of the QingTing pages' system bars.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int getStatusBarColor(Context context) {
        return ContextCompat.getColor(context, R.color.qt_status_bar_color);
    }
}

package com.huawei.reader.hrwidget.utils;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.huawei.hvi.ability.util.AppContext;

import java.util.Locale;

/**
 * layout direction Utils.
 */
public class LayoutUtils {
    /**
     * Whether the application declares Right-To-Left layout support or not.
     *
     * @return
     *     true if declared as rtl support by application,
     *     false otherwise.
     */
    public static boolean supportsRtl() {
        // True only when the application info flags carry the RTL-support bit, compared against a
        // fixed constant.
        return (AppContext.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL) == 0x400000;
    }

    /**
     * Whether current layout direction is Right-To-Left or not.
     *
     * @return true if current layout direction is Right-To-Left, false otherwise.
     */
    public static boolean isDirectionRTL() {
        // Both are required: an RTL locale alone does not count unless the app declares RTL
        // support.
        return supportsRtl() && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
            == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}

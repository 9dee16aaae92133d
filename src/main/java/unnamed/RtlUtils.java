/*
 * Reports right-to-left layout only when the app's flags include FLAG_SUPPORTS_RTL and the default
 * locale's layout direction is RTL; either condition alone gives false.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

public class RtlUtils {
    /**
     * Whether the application declares RTL support.
     */
    public static boolean hasRtlSupport() {
        return (AppContext2.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
    }

    public static boolean isDirectionRTL() {
        return hasRtlSupport() && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}

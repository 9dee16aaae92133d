/*
 * Helpers that resolve the hosting Activity from a Context, measure that Activity's window in
 * pixels, and attach a view directly to its decor view. getActivityWindowSize uses the window's
 * layout size when it is positive and otherwise falls back first to display metrics, then to the
 * configuration's dp size, each reduced by the window offset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.huawei.hvi.ability.component.log.Logger;

public class ActivityWindowUtils {
    @Nullable
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @NonNull
    public static Point getActivityWindowSize(Activity activity) {
        if (activity == null) {
            Logger.e("ReaderUtils_HRActivityUtils", "getActivityWindowSize. Activity is null");
            return new Point(0, 0);
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        int width = attributes.width;
        int height = attributes.height;
        // Non-positive layout sizes such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) carry no pixel
        // size, so fall back; e.g. widthPixels 1080 with x 0 gives 1080.
        if (width <= 0) {
            DisplayMetrics displayMetrics = ResUtils.getDisplayMetrics(activity);
            if (displayMetrics != null) {
                width = displayMetrics.widthPixels - attributes.x;
            }
            // Second fallback when metrics are missing or still leave no positive width.
            if (width <= 0) {
                width = ResUtils.dp2Px(activity, activity.getResources().getConfiguration().screenWidthDp) - attributes.x;
            }
        }
        if (height <= 0) {
            DisplayMetrics displayMetrics2 = ResUtils.getDisplayMetrics(activity);
            if (displayMetrics2 != null) {
                height = displayMetrics2.heightPixels - attributes.y;
            }
            if (height <= 0) {
                height = ResUtils.dp2Px(activity, activity.getResources().getConfiguration().screenHeightDp) - attributes.y;
            }
        }
        return new Point(width, height);
    }

    /**
     * Returns false, adding nothing, when the decor view is not a ViewGroup.
     */
    public static boolean addViewToDecorView(@NonNull Activity activity, @NonNull View view) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).addView(view);
            return true;
        }
        return false;
    }
}

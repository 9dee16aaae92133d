/*
 * Shows, hides, removes and re-lays-out the continue-reading bar, which an activity holds under
 * the view id content_continue_read_bar_id. Each public method looks the bar up in the given
 * activity, or logs and returns when the activity is null. Showing the bar first hides the
 * separate float bar whose id FloatBarUtil supplies. It then applies the same margin reset that
 * refreshContinueReadBar uses.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ContinueReadBarUtils {

    private static final String TAG = "HRWidget_ContinueReadBarUtils";

    /**
     * 隐藏继续阅读栏
     *
     * @param activity activity
     */
    public static void hideFloatBar(Activity activity) {
        if (activity == null) {
            AppLog2.error5(TAG, "hideFloatBar activity is null");
            return;
        }
        View view = activity.findViewById(R.id.content_continue_read_bar_id);
        ViewUtils.setVisibility(view, false);
    }

    /**
     * 刷新继续阅读栏布局
     *
     * @param activity activity
     */
    public static void refreshContinueReadBar(Activity activity) {
        if (activity == null) {
            AppLog2.error5(TAG, "showFloatBar activity is null");
            return;
        }
        View view = activity.findViewById(R.id.content_continue_read_bar_id);
        resetContinueViewLayout(view);
    }

    /**
     * 从父布局移除继续阅读栏
     *
     * @param activity activity
     */
    public static void removeFloatBar(Activity activity) {
        if (activity == null) {
            AppLog2.error5(TAG, "removeFloatBar activity is null");
            return;
        }
        View view = activity.findViewById(R.id.content_continue_read_bar_id);
        ViewUtils.removeViewFromParent(view);
    }

    /**
     * Sets an equal margin on all four sides, then raises the bottom margin to the float-bar
     * offset when it is smaller. For example, padding 16 with offset 40 gives margins 16,16,16,40.
     * Returns early for a null view or when the params are not FrameLayout params. The params
     * object is changed in place in every case, but setLayoutParams runs only when the bottom
     * margin was raised.
     */
    public static void resetContinueViewLayout(View view) {
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams cast = CastUtils.cast(view.getLayoutParams(), FrameLayout.LayoutParams.class);
        if (cast == null) {
            AppLog2.error5(TAG, "showFloatBar: layout params is null");
            return;
        }
        FrameLayout cast1 = CastUtils.cast(view.getParent(), FrameLayout.class);
        int offset = FloatBarUtil.getServiceFloatBarOffset(cast1);
        int padding = FloatBarUtil.getGenericPaddingOrMargin(ActivityWindowUtils.findActivity(view.getContext()));
        cast.setMargins(padding, padding, padding, padding);
        if (cast.bottomMargin < offset) {
            cast.bottomMargin = offset;
            view.setLayoutParams(cast);
        }
    }

    /**
     * 展示继续阅读栏，并隐藏悬浮栏
     *
     * @param activity activity
     */
    public static void showFloatBar(Activity activity) {
        if (activity == null) {
            AppLog2.error5(TAG, "showFloatBar activity is null");
            return;
        }
        View view = activity.findViewById(R.id.content_continue_read_bar_id);
        // The float bar is hidden only when this activity actually has a continue bar; otherwise
        // the float bar is left as it is.
        if (view != null) {
            AppLog2.info3(TAG, "showFloatBar: show continue bar, hide float bar");
            View floatView = activity.findViewById(FloatBarUtil.getFloatBarId());
            ViewUtils.setVisibility(floatView, false);
        }
        // Reached even when the bar is missing; resetContinueViewLayout returns at once for a null
        // view.
        resetContinueViewLayout(view);
        ViewUtils.setVisibility(view, true);
    }
}

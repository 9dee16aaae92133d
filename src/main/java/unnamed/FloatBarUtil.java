/*
 * Places the floating bar view in an activity's root FrameLayout and saves its position. The saved
 * position is a gravity, top-start or top-end, and a vertical offset stored as a fraction of the
 * current window height in the floatBar preference section. saveFloatBarPosition writes it.
 * getFloatBarPosition reads it back, caps it at a default worked out from resources, screen size
 * and any visible service float bar, and turns it into pixels. createLayoutParams turns that pair
 * into layout params with a side margin, and the two refresh methods apply those params to the bar
 * found by its fixed id. Window height is the multi-window height whenever multi-window mode is
 * on.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 全服务浮标辅助类
 */
public class FloatBarUtil {

    /**
     * 打印log用
     */
    public static String TAG = "Content_FloatBarUtil";

    /**
     * 全服务浮标关闭状态的键
     */
    public static final String CLOSED_KEY = "floatBarClosed";

    /**
     * Preference section that holds both the saved gravity and the saved vertical fraction.
     */
    public static final String PREF_SECTION = "floatBar";

    /**
     * 上次全服务浮标位置在SP表示的重力键
     */
    private static final String FLOAT_BAR_GRAVITY_KEY = "floatBarGravity";

    /**
     * 上次全服务浮标位置在SP表示的纵向坐标在屏幕高度的占比键
     */
    private static final String FLOAT_BAR_Y_SCALE_KEY = "floatBarYScale";

    /**
     * 兼容旧逻辑调用
     *
     * @return 浮标布局参数
     */
    @Deprecated
    public static FrameLayout.LayoutParams createLayoutParams() {
        // With a null layout, getFloatBarPosition returns the raw saved gravity and a vertical
        // position of 0, so the bar goes to the top of the window.
        return createLayoutParams(null);
    }

    /**
     * 根据保存的浮标位置获取布局参数
     *
     * @param frameLayout 浮标所在的根布局
     * @return .
     */
    public static FrameLayout.LayoutParams createLayoutParams(FrameLayout frameLayout) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        // first is the gravity, second the top margin in pixels.
        Pair<Integer, Integer> pair = getFloatBarPosition(frameLayout);
        params.gravity = pair.first;

        // Only the exact END|TOP value gets the end margin; every other gravity, including
        // START|TOP, gets the start margin.
        if (pair.first == (Gravity.END | Gravity.TOP)) {
            params.setMarginEnd(getDefaultRect().right);
        } else {
            params.setMarginStart(getDefaultRect().left);
        }
        params.topMargin = pair.second;
        return params;
    }

    /**
     * Default bounds: left and right are the same screen-type-dependent side margin, and top is
     * the window height minus a bottom margin, the sub tab height and the reader horizontal
     * margin.
     */
    public static Rect getDefaultRect() {
        Rect rect = new Rect();
        rect.left = getGenericPaddingOrMargin(TraversalManager3.getInstance().getTopActivity());
        // The same margin is used on both sides, so the bar keeps the same inset whether it sits
        // at the start or the end.
        rect.right = rect.left;

        int subTabHeight = (int) ResUtils.getDimension(AppContext2.getContext(), R.dimen.sub_tab_height);
        int readerMarginH = (int) ResUtils.getDimension(AppContext2.getContext(), R.dimen.reader_margin_h);
        rect.top = ScreenUtils.getDisplayHeight() - (int) ResUtils.getDimension(AppContext2.getContext(), R.dimen.reader_margin_xl) - subTabHeight - readerMarginH;

        // In multi-window mode the height comes from the multi-window size and the smaller
        // reader_margin_l is subtracted instead of reader_margin_xl.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            rect.top = ScreenUtils.getMultiWindowHeight() - (int) ResUtils.getDimension(AppContext2.getContext(),
                R.dimen.reader_margin_l) - subTabHeight - readerMarginH;
        }

        return rect;
    }

    @IdRes
    public static int getFloatBarId() {
        return R.id.float_bar_id;
    }

    /**
     * 获取保存的浮标位置
     *  1、返回的Pair第一个值为左上重力或者右上重力，第二个值为纵向坐标
     *  2、保存的纵向坐标屏幕高度比例和默认位置的比例相比，哪个小选哪个
     *  3、底部不可超出窗口高度
     */
    public static Pair<Integer, Integer> getFloatBarPosition(FrameLayout frameLayout) {
        // Top-start is the fallback when no gravity has been saved.
        int mGravity = SpUtils.getInt(PREF_SECTION, FLOAT_BAR_GRAVITY_KEY, Gravity.START | Gravity.TOP);
        int mPosition = 0;
        // Without a layout, neither the service bar nor the default top can be measured, so the
        // saved gravity is returned as stored, unchecked, with position 0.
        if (frameLayout == null) {
            AppLog2.error5(TAG, "getFloatBarPosition: frameLayout is null");
            return new Pair<>(mGravity, mPosition);
        }

        int subTabHeight = (int) ResUtils.getDimension(AppContext2.getContext(), R.dimen.sub_tab_height);
        Rect rect = getDefaultRect();
        // A visible service float bar moves the default top to just above it, plus the generic
        // side margin, so the two bars do not overlap.
        int serviceFloatBarLocation = getServiceBarLocation(frameLayout);
        if (serviceFloatBarLocation != 0) {
            rect.top = serviceFloatBarLocation
                + getGenericPaddingOrMargin(ActivityWindowUtils.findActivity(frameLayout.getContext()));
        }
        // Any saved value other than the two supported top gravities becomes END|TOP.
        if (mGravity != (Gravity.END | Gravity.TOP) && mGravity != (Gravity.START | Gravity.TOP)) {
            mGravity = Gravity.END | Gravity.TOP;
        }
        int windowHeight = ScreenUtils.getDisplayHeight();
        if (MultiWindowUtils.isInMultiWindowMode()) {
            windowHeight = ScreenUtils.getMultiWindowHeight();
        }
        // A zero height would make the fraction below a division by zero, so position 0 is
        // returned instead.
        if (windowHeight == 0) {
            AppLog2.error5(TAG, "getFloatBarPosition windowHeight is 0");
            return new Pair<>(mGravity, mPosition);
        }
        float y = rect.top * 1.0f;
        // Example: a window height of 2000 and a rect.top of 1700 give a default fraction of 0.85,
        // which is also used when no fraction was saved.
        float defaultPosition = y / windowHeight;
        float mPositionPercentage = SpUtils.getFloat(PREF_SECTION, FLOAT_BAR_Y_SCALE_KEY, defaultPosition);
        // The saved fraction is capped at the default, so a saved 0.9 becomes 0.85, while a saved
        // 0.3 stays 0.3.
        if (mPositionPercentage > defaultPosition) {
            mPositionPercentage = defaultPosition;
        }
        // Continuing the example, 0.85 gives 1700 pixels and 0.3 gives 600.
        mPosition = (int) (mPositionPercentage * windowHeight);
        // Keeps the bar's assumed height, the sub tab height, inside the window: with a sub tab of
        // 400, 1700 plus 400 exceeds 2000, so the position becomes 1600.
        if (mPosition + subTabHeight > windowHeight) {
            mPosition = windowHeight - subTabHeight;
        }
        return new Pair<>(mGravity, mPosition);
    }

    public static View getFloatBarView(Activity activity) {
        if (activity == null) {
            AppLog2.error5(TAG, "getFloatBarView activity is null");
            return null;
        }
        return activity.findViewById(getFloatBarId());
    }

    public static boolean isShowingFloatBarView(Activity activity) {
        View view = getFloatBarView(activity);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 右侧导航栏不遮挡内容、小窗模式或隐藏系统导航栏时，阅读器都无需添加导航栏高度
     *
     * @return 是否不需要
     */
    public static boolean isNotNeedAddNavBarHForReader() {
        return ScreenUtils.isNavigationBarRightOfContent()
            || MultiWindowUtils.isInMultiWindowMode() || NavigationBarUtils.getInstance().isNavigationHide();
    }

    /**
     * Activities that provide window info give a cached screen type; for others the type is worked
     * out from the activity itself.
     */
    public static int getGenericPaddingOrMargin(Activity activity) {
        int screenType;
        if (activity instanceof WindowInfoProvider) {
            screenType = ((WindowInfoProvider) activity).getCachedScreenType();
        } else {
            screenType = ScreenUtils.getScreenType(activity);
        }
        // 屏幕类型为1或2时使用较大的边距
        if (screenType == 1 || screenType == 2) {
            return ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_padding_xl);
        } else {
            return ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_padding_l);
        }
    }

    public static boolean isNeedShowFloatBarView(Activity activity) {
        return activity instanceof FloatBarProvider && ((FloatBarProvider) activity).isShowFloatBar();
    }

    /**
     * The gravity is stored even if the height check below fails, and then the old fraction stays
     * in place.
     */
    public static void saveFloatBarPosition(int gravity, int y) {
        SpUtils.put(PREF_SECTION, FLOAT_BAR_GRAVITY_KEY, gravity);
        int windowHeight = ScreenUtils.getDisplayHeight();
        if (MultiWindowUtils.isInMultiWindowMode()) {
            windowHeight = ScreenUtils.getMultiWindowHeight();
        }
        if (windowHeight == 0) {
            AppLog2.error5(TAG, "saveFloatBarPosition window height is 0");
            return;
        }
        // Stored as a fraction, not pixels, so the position scales with window size: y of 500 in a
        // 2000-pixel window is saved as 0.25.
        SpUtils.put(PREF_SECTION, FLOAT_BAR_Y_SCALE_KEY, y * 1.0f / windowHeight);
    }

    public static int getServiceFloatBarOffset(FrameLayout frameLayout) {
        if (frameLayout == null) {
            AppLog2.warn3(TAG, "getServiceFloatBarOffset: parentView is null");
            return 0;
        }
        View serviceFloatBarView = frameLayout.findViewById(R.id.all_service_float_bar_id);
        return getViewHeightWithMargin(serviceFloatBarView, false);
    }

    /**
     * Returns the point just above the service float bar: its top in the window minus its height
     * and top margin, or 0 when it is absent or hidden.
     */
    public static int getServiceBarLocation(FrameLayout frameLayout){
        if (frameLayout == null) {
            AppLog2.warn3(TAG, "getServiceBarLocation: parentView is null");
            return 0;
        }
        View serviceFloatBarView = frameLayout.findViewById(R.id.all_service_float_bar_id);
        if (!ViewUtils.isVisibility(serviceFloatBarView)) {
            return 0;
        }
        int[] intArray = new int[2];
        serviceFloatBarView.getLocationInWindow(intArray);
        int topLocation = intArray[1];
        int viewHeightWithMargin = getViewHeightWithMargin(serviceFloatBarView, true);
        // Example: a top of 1600, a height of 120 and a top margin of 8 give 1472; a result below
        // zero is raised to 0.
        return Math.max(0, topLocation - viewHeightWithMargin);
    }

    /**
     * Height of a visible view plus its margins; a hidden view counts as 0, and a view without
     * margin params counts as its height alone.
     */
    public static int getViewHeightWithMargin(View view, boolean isHeader) {
        if (!ViewUtils.isVisibility(view)) {
            return 0;
        }
        int viewHeight = view.getHeight();
        ViewGroup.MarginLayoutParams viewLayoutParams = CastUtils.cast(view.getLayoutParams(),
            ViewGroup.MarginLayoutParams.class);
        if (viewLayoutParams == null) {
            return viewHeight;
        }
        int viewHeightWithMargin;
        // The header case adds only the top margin; the other case adds both the top and bottom
        // margins.
        if (isHeader) {
            viewHeightWithMargin = viewHeight + viewLayoutParams.topMargin;
        } else {
            viewHeightWithMargin = viewHeight + viewLayoutParams.topMargin + viewLayoutParams.bottomMargin;
        }
        viewHeightWithMargin = Math.max(0, viewHeightWithMargin);
        return viewHeightWithMargin;
    }

    public static FrameLayout getRootLayout(Activity activity) {
        // Only a FrameLayout decor view is accepted, because the bar is laid out with FrameLayout
        // params.
        if (activity == null || !(activity.getWindow().getDecorView() instanceof FrameLayout)) {
            AppLog2.warn3(TAG, "getRootLayout activity is null or decorView not frameLayout");
            return null;
        }
        // BaseActivity screens prefer their tab content frame, and fall back to the decor view
        // when that frame is not found.
        if (activity instanceof BaseActivity) {
            FrameLayout frameLayout = CastUtils.cast(activity.findViewById(android.R.id.tabcontent),
                FrameLayout.class);
            if (frameLayout != null) {
                return frameLayout;
            }
        }
        return (FrameLayout) activity.getWindow().getDecorView();
    }

    /**
     * 监听小窗模式改变，并作出相应的调整
     *
     * @param view the view
     * @param isInMultiWindowMode 是否是多窗口模式
     * @param configuration .
     */
    public static void onMultiWindowModeChanged(View view, boolean isInMultiWindowMode,
                                                Configuration configuration) {
        if (view instanceof MultiWindowModeListener){
            ((MultiWindowModeListener) view).onMultiWindowModeChanged(isInMultiWindowMode, configuration);
        }
    }

    /**
     * 浮标显示时，若位置发生变化则更新浮标的位置
     * @param activity .
     */
    public static void refreshAudioFloatBar(Activity activity) {
        if (activity == null) {
            AppLog2.error5(TAG, "refreshAudioFloatBar: activity is null");
            return;
        }
        View floatBar = getFloatBarView(activity);
        // Nothing is done unless a root layout exists and the bar is visible.
        if (getRootLayout(activity) == null || !ViewUtils.isVisibility(floatBar)) {
            return;
        }

        FrameLayout.LayoutParams preLayoutParams = CastUtils.cast(floatBar.getLayoutParams(),
            FrameLayout.LayoutParams.class);
        FrameLayout.LayoutParams layoutParams = createLayoutParams(getRootLayout(activity));
        // Params are replaced only when the top margin changes; a change only in gravity or side
        // margin is not applied here.
        if (preLayoutParams == null || preLayoutParams.topMargin == layoutParams.topMargin) {
            return;
        }
        floatBar.setLayoutParams(layoutParams);
    }

    /**
     * Unlike refreshAudioFloatBar, this applies new params whenever the bar exists, even if it is
     * hidden or the root layout is null.
     */
    public static void refreshFloatBarLayout(Activity activity) {
        View floatBar = getFloatBarView(activity);
        if (floatBar != null) {
            floatBar.setLayoutParams(createLayoutParams(getRootLayout(activity)));
        }
    }
}

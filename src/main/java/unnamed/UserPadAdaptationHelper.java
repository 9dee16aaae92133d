/*
 * Computes left and right margins and padding for the user screens from the device form: tablet or
 * not, landscape outside multi-window, and square screen. In pad landscape on a non-square screen,
 * each side margin is one column of a 12-column grid plus the edge padding. The grid is built from
 * the display width minus the bottom tab height and the edge padding. Other cases use fixed
 * dimension resources or zero. The view methods write these values into MarginLayoutParams and log
 * and return early on a null view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.hrwidget.utils.MultiWindowUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

/**
 * 平板适配助手
 */
public class UserPadAdaptationHelper {

    private static final String TAG = "User_UserPadAdaptationHelper";
    
    /**
     * Non-square tablets get reader_margin_xl; every other device, phones and square screens
     * included, gets user_main_fragment_item_margin, returned as an int offset.
     */
    public static int getTabletMargin(Context context) {
        int marginResId;
        if (ScreenUtils.isTablet() && !ScreenUtils.isSquareScreen()) {
            marginResId = R.dimen.reader_margin_xl;
        } else {
            marginResId = R.dimen.user_main_fragment_item_margin;
        }
        return ResourceUtils.getDimensionPixelOffset(context, marginResId);
    }
    
    /**
     * 根据平板横竖屏调整视图的左右边距
     *
     * @param view 当前显示的VIEW
     */
    public static void checkAdaptationPad(View view) {
        AppLog.i(TAG, "checkAdaptationPad");
        if (null == view) {
            AppLog.w(TAG, "checkAdaptationPad:view is null");
            return;
        }
        // On a non-square pad in landscape, each side gets one grid column plus the edge padding,
        // truncated to int. For example, width 2560, tab height 200 and padding 24 give
        // (2560-200-24)/12 ≈ 194.67, so both margins become 218.
        if (isPadLandscape() && !ScreenUtils.isSquareScreen()) {
            AppLog.w(TAG, "checkAdaptationPad:isPadLandscape");
            ViewGroup.LayoutParams params = view.getLayoutParams();
            
            if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                AppLog.i(TAG, "checkAdaptationPad:isPadLandscape:params is not FrameLayout.LayoutParams");
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                layoutParams.leftMargin = (int) (getLatticeWeight() + getLatticePadding());
                layoutParams.rightMargin = (int) (getLatticeWeight() + getLatticePadding());
            }
            // setLayoutParams runs even when the params are not margin params, which re-applies
            // them unchanged and makes the view lay out again.
            view.setLayoutParams(params);
        } else if (ScreenUtils.isTablet()) {
            AppLog.w(TAG, "checkAdaptationPad:is Tablet and Portrait ");
            ViewGroup.LayoutParams params = view.getLayoutParams();
            
            if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                AppLog.i(TAG, "checkAdaptationPad:isTablet:params is not FrameLayout.LayoutParams");
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
            view.setLayoutParams(params);
        }
    }
    
    public static float getBottomTabHeight() {
        return ResourceUtils.getDimension(R.dimen.reader_main_tab_height);// 获取底部Tab高度
    }
    
    public static float getLatticePadding() {
        return ResourceUtils.getDimension(R.dimen.reader_margin_xl);// 获取主体边缘留白
    }
    
    public static float getLatticeWeight() {
        float latticePadding = getLatticePadding();
        // One column of a 12-column grid: the display width minus the bottom tab height and one
        // edge padding, divided by 12.
        return (ScreenUtils.getDisplayWidth() - getBottomTabHeight() - latticePadding) / 12;
    }
    
    public static float getLatticeWeightForSecondPage() {
        float latticePadding = getLatticePadding();
        // Same as getLatticeWeight but without subtracting the bottom tab height.
        return (ScreenUtils.getDisplayWidth() - latticePadding) / 12;
    }
    
    public static boolean isPadLandscape() {
        // A tablet in landscape multi-window mode is not counted as landscape, so it takes the
        // non-landscape branches of the methods above.
        return ScreenUtils.isTablet() && !MultiWindowUtils.isLandInMultiWindowMode() && ScreenUtils.isLandscape();
    }
    
    /**
     * 定制化 头部用户信息间距
     *
     * @param view 头部用户信息视图
     */
    public static void setUserHeadMargin(View view) {
        AppLog.i(TAG, "setUserHeadMargin");
        if (null == view) {
            AppLog.w(TAG, "setUserHeadMargin:view is null");
            return;
        }
        int leftMargin;
        int rightMargin;
        if (isPadLandscape() && !ScreenUtils.isSquareScreen()) {
            AppLog.i(TAG, "setUserHeadMargin:isPadLandscape");
            leftMargin = (int) (getLatticeWeight() + getLatticePadding());
            rightMargin = (int) (getLatticeWeight() + getLatticePadding());
        } else {
            AppLog.i(TAG, "setUserHeadMargin:is Tablet and Portrait ");
            leftMargin = getTabletMargin(view.getContext());
            rightMargin = getTabletMargin(view.getContext());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            view.setLayoutParams(layoutParams);
        } else {
            AppLog.w(TAG, "params is not ViewGroup.MarginLayoutParams");
        }
    }
    
    /**
     * 定制化 用户任务项左右边距
     *
     * @return 边距
     */
    public static float getUserTaskLeftRightMargin() {
        int marginResId = R.dimen.reader_margin_xl;
        if (ScreenUtils.isSquareScreen()) {
            marginResId = R.dimen.reader_margin_l;
        }
        // Square screens use reader_margin_l instead of reader_margin_xl; the int offset is
        // widened to float.
        return ResourceUtils.getDimensionPixelOffset(marginResId);
    }
    
    /**
     * 定制化 用户任务项内边距
     *
     * @return 内边距
     */
    public static float getUserTaskItemPadding() {
        int marginResId = R.dimen.reader_padding_ms;
        if (ScreenUtils.isSquareScreen()) {
            marginResId = R.dimen.reader_padding_m;
        }
        // Unlike the margin getter, this returns the dimension without integer conversion, so the
        // padding can be fractional; square screens use reader_padding_m.
        return ResourceUtils.getDimension(marginResId);
    }
    
}

/*
 * Measures and lays out the first two children, when they are TextViews, as one or two bottom
 * buttons. onMeasure picks up the children, computes the gap and gives two visible buttons equal
 * widths, or gives a lone button at least a minimum width. onLayout then centres them using the
 * gap from the last measure pass and a display width chosen from orientation, multi-window state
 * and screen type. onConfigurationChanged refreshes the shared ScreenUtils values that width
 * depends on, and with no visible button the group measures to zero.
 */
package com.huawei.reader.hrwidget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import unnamed.DeviceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.PadLayoutUtils;
import unnamed.ResourceUtils;
import unnamed.RtlUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BottomButtonGroup extends ViewGroup {
    /**
     * Number of gaps counted in the spacing when isTabletScreen is true.
     */
    public static final int buttonCount = 3;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Gap between the two buttons, recomputed on every measure pass where both are visible and
     * read by onLayout.
     */
    public int spaceWidth;

    public BottomButtonGroup(Context context) {
        super(context);
    }

    public BottomButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * E-ink builds use a tablet grid width, other builds a dimension resource.
     */
    private int getMinWidth() {
        if (DeviceUtils.isEinkVersion()) {
            return PadLayoutUtils.getTabletWidth(3, 2);
        } else {
            return ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.hrwidget_bottom_single_button_width);
        }
    }

    /**
     * Each button gets half of what is left after the spacing: three gaps on tablet screens, one
     * otherwise. With totalWidth 1000 and spaceWidth 24 that is (1000 - 72) / 2 = 464 on a tablet
     * screen and (1000 - 24) / 2 = 488 otherwise, while e-ink builds use the grid width.
     */
    private int calcButtonWidth(int totalWidth) {
        if (DeviceUtils.isEinkVersion()) {
            return PadLayoutUtils.getTabletWidth(3, 2);
        } else {
            int allSpaceWidth = isTabletScreen() ? spaceWidth * buttonCount : spaceWidth;
            return (int) (0.5f * (totalWidth - allSpaceWidth));
        }
    }

    /**
     * Screen type 2 gets the larger margin and other types the smaller one; a context that is not
     * an Activity gets no gap.
     */
    private int getSpaceWidth() {
        int spaceWidth = 0;
        if (getContext() instanceof Activity) {
            int screenType = ScreenUtils.getScreenType((Activity) getContext());
            if (screenType == 2) {
                spaceWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_xl);
            } else {
                spaceWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_l);
            }
        }
        return spaceWidth;
    }

    /**
     * Both screen checks return true when the context is not an Activity, so such a group counts
     * as both a tablet and a phone screen.
     */
    private boolean isTabletScreen() {
        boolean result = true;
        if (getContext() instanceof Activity) {
             result = ScreenUtils.getScreenType((Activity) getContext()) == 1;
        }
        return result;
    }

    private boolean isPhoneScreen() {
        boolean result = true;
        if (getContext() instanceof Activity) {
            result = ScreenUtils.getScreenType((Activity) getContext()) == 0;
        }
        return result;
    }

    /**
     * Both paints get the smaller of the two text sizes, so 16 px and 14 px both become 14 px.
     * Nothing happens until both buttons exist.
     */
    private void syncButtonTextSize() {
        if (leftButton == null || rightButton == null) {
            return;
        }
        float leftButtonTextSize = leftButton.getTextSize();
        float rightButtonTextSize = rightButton.getTextSize();
        float textSize = Math.min(leftButtonTextSize, rightButtonTextSize);
        leftButton.getPaint().setTextSize(textSize);
        rightButton.getPaint().setTextSize(textSize);
    }

    /**
     * Portrait or square screens use the window width, and landscape multi-window uses the width
     * stored by onConfigurationChanged. Other landscape cases use the window width on phone
     * screens and e-ink builds and the window height otherwise.
     */
    private int getDisplayWidth() {
        if (ScreenUtils.isPortrait() || ScreenUtils.isSquareScreen()) {
            return ScreenUtils.getCurrentWindowWidth(getContext());
        }
        if (MultiWindowUtils.isInMultiWindowMode()) {
            return ScreenUtils.getMultiWindowWidth();
        }
        if (isPhoneScreen() || DeviceUtils.isEinkVersion()) {
            return ScreenUtils.getCurrentWindowWidth(getContext());
        } else {
            return ScreenUtils.getCurrentWindowHeight(getContext());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int startX;
        boolean leftVisibility = ViewUtils.isVisibility(leftButton);
        boolean rightVisibility = ViewUtils.isVisibility(rightButton);
        if (!leftVisibility && !rightVisibility) {
            Logger.w("HRWidget_BottomButtonGroup", "onLayout,BottomButtonGroup is gone");
            setMeasuredDimension(0, 0);
            return;
        }
        if (leftVisibility && rightVisibility) {
            // 两个都显示
            int displayWidth = DeviceUtils.isWearGuardApp() ? getMeasuredWidth() : getDisplayWidth();
            // The pair is centred in the display width, shifted by the group's own left edge
            // (right edge in right-to-left) and clamped at 0. With a display width of 1080, two
            // 488 px buttons, a 24 px gap and a left edge of 0, startX is (1080 - 976 - 24) / 2 =
            // 40, and the right button starts at 40 + 488 + 24 = 552.
            startX = (int) (0.5f * (displayWidth - leftButton.getMeasuredWidth() - rightButton.getMeasuredWidth() - spaceWidth))
                - (RtlUtils.isDirectionRTL() ? getRight() : getLeft());
            if (startX < 0) {
                startX = 0;
            }
            ViewUtils.layoutRelative(leftButton, startX, getPaddingTop(), startX + leftButton.getMeasuredWidth(),
                getPaddingTop() + leftButton.getMeasuredHeight());
            ViewUtils.layoutRelative(rightButton, startX + leftButton.getMeasuredWidth() + spaceWidth, getPaddingTop(),
                startX + leftButton.getMeasuredWidth() + spaceWidth + rightButton.getMeasuredWidth(),
                getPaddingTop() + rightButton.getMeasuredHeight());
        } else {
            // 单按钮，左或右
            View showButton = leftVisibility ? leftButton : rightButton;
            // A lone button is centred in the measured width less the left argument; a 300 px
            // button in a 1000 px group with left 0 starts at 350.
            startX = (int) (0.5f * (getMeasuredWidth() - showButton.getMeasuredWidth() - left));
            showButton.layout(startX, getPaddingTop(), startX + showButton.getMeasuredWidth(),
                getPaddingTop() + showButton.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are re-read on every measure; onLayout relies on these fields having been set
        // here first.
        if (getChildAt(0) instanceof TextView) {
            leftButton = (TextView) getChildAt(0);
        }
        if (getChildAt(1) instanceof TextView) {
            rightButton = (TextView) getChildAt(1);
        }
        boolean leftVisibility = ViewUtils.isVisibility(leftButton);
        boolean rightVisibility = ViewUtils.isVisibility(rightButton);
        if (!leftVisibility && !rightVisibility) {
            Logger.w("HRWidget_BottomButtonGroup", "onMeasure, BottomButtonGroup is gone");
            setMeasuredDimension(0, 0);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (leftVisibility && rightVisibility) {
            // 两个都显示
            spaceWidth = getSpaceWidth();
            // spaceWidth must be set before calcButtonWidth reads it. Both buttons are then
            // measured at that same exact width and at the exact height from their layout params,
            // which must therefore be a pixel size.
            int buttonTotalWidth = calcButtonWidth(width);
            // 确定两个按钮宽高
            leftButton.measure(MeasureSpec.makeMeasureSpec(buttonTotalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(leftButton.getLayoutParams().height, MeasureSpec.EXACTLY));
            rightButton.measure(MeasureSpec.makeMeasureSpec(buttonTotalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rightButton.getLayoutParams().height, MeasureSpec.EXACTLY));
            // 根据两个文字设置后最小的文字，测量两个按钮的高
            syncButtonTextSize();
            height = Math.max(leftButton.getMeasuredHeight(), rightButton.getMeasuredHeight()) + getPaddingTop()
                + getPaddingBottom();
        } else {
            // 单按钮，左或右
            View showButton = leftVisibility ? leftButton : rightButton;
            // The button is measured first with the available width as a cap. If it comes out
            // narrower than the minimum, it is measured again at the minimum, capped at the
            // available width: a 180 px result with a 300 px minimum in a 1000 px group becomes
            // 300.
            showButton.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(showButton.getLayoutParams().height, MeasureSpec.EXACTLY));
            int minButtonWidth = getMinWidth();
            if (showButton.getMeasuredWidth() < minButtonWidth) {
                showButton.measure(MeasureSpec.makeMeasureSpec(Math.min(minButtonWidth, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(showButton.getLayoutParams().height, MeasureSpec.EXACTLY));
            }
            height = showButton.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i("HRWidget_BottomButtonGroup", "onConfigurationChanged");
        ScreenUtils.checkSquareRation();
        // The new window size in dp is converted to pixels and stored for the multi-window case in
        // getDisplayWidth.
        ScreenUtils.setMultiWindowWidth(ResourceUtils.dp2Px(getContext(), newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResourceUtils.dp2Px(getContext(), newConfig.screenHeightDp));
    }
}

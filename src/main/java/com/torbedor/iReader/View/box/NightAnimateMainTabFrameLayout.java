/*
 * Hosts the main-tab pages and a bottom navigation bar in one FrameLayout and places them by child
 * index. Children added before the bar are tabs. They are measured to the full height minus the
 * bar and laid from the top. The bar gets exactly its height and sits at the bottom, raised by the
 * virtual navigation bar's height when needsNavigationBarInset says the layout runs under it.
 * Children after the bar are placed by their FrameLayout gravity. The first layout saves the
 * measured size to SPHelper so later layouts can compare against it. When hwBlurEnabled is set,
 * plain FrameLayout measuring and layout are used instead. The layout also stops invalidations
 * from going up while animating and runs a one-shot listener after a full draw.
 */
package com.torbedor.iReader.View.box;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.OnAnimatingListener;

import java.util.ArrayList;

import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;

public class NightAnimateMainTabFrameLayout extends FrameLayout implements
        OnThemeChangedListener, OnAnimatingListener {
    public static final String MULTI_WINDOW_SCREEN_KEY = "is_multi_window_screen";

    public NightAnimateMainTabFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NightAnimateMainTabFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightAnimateMainTabFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Saved screen size from an earlier run; 0 means nothing has been saved, and
        // needsNavigationBarInset then returns false.
        navigationBarHeight = DeviceInfor.getNavigationBarHeight(getContext());
        screenWidth = SPHelper.getInstance().getInt("measure_screen_width", 0);
        screenHeight = SPHelper.getInstance().getInt("measure_screen_height", 0);
        hwBlurEnabled = DeviceInfor.isShowHwBlur();

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(0x20000000);

        dimPaint = new Paint();
        // Dim paint is black at alpha 153 out of 255.
        int value = Math.round(153.0F);
        dimPaint.setColor(Color.argb(value, 0, 0, 0));

        boolean isFoldingScreenOrPad = HwPadHelper.isFoldingScreenOrPad();
        if (isFoldingScreenOrPad) {
            bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height_with_pad);
        } else {
            bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height);
        }

        shadowUpHeight = ThemeManager.getInstance().getDimensionPixelSize(
                R.dimen.theme_shadow_up_height);

        // With sideInset at 0, onInterceptTouchEvent only takes touches with x below 0 or past the
        // width.
        sideInset = 0;
        statusBarCoverPaint = new Paint();
        // statusBarHeight stays 0 unless the context is an ActivityBase with a transparent status
        // bar.
        if (getContext() instanceof ActivityBase) {
            statusBarHeight = ((ActivityBase)getContext()).isTransparentStatusBarAble() ? Util.getStatusBarHeight() : 0;
        }
    }

    /**
     * While true, invalidateChildInParent stops redraw requests from child views at this layout.
     */
    public boolean animating = false;
    public Paint statusBarCoverPaint;
    public Paint borderPaint;
    public Paint dimPaint;
    /**
     * Called once after the next complete dispatchDraw, then cleared.
     */
    public OnCompleteDrawListener completeDrawListener;
    /**
     * Lets saveScreenSize write only once per instance.
     */
    public boolean screenSizePending = true;

    /**
     * Pages added through addTabView. To be measured and laid out as tabs, they must be added
     * before addBottomNavigationBar, because anything added after the bar is placed by gravity
     * instead.
     */
    public ArrayList<View> tabViews;
    public int shadowUpHeight;
    public View bottomNavigationView;
    public int bottomBarHeight;
    public int sideInset;
    public int statusBarHeight;

    // 虚拟导航键的高度
    public int navigationBarHeight;

    // 保存的屏幕尺寸；平板横屏时宽高颠倒保存
    public int screenWidth;
    public int screenHeight;

    // 本次测量得到的尺寸，layout时用来判断是否需要规避虚拟导航键
    public int layoutMeasuredWidth;
    public int layoutMeasuredHeight;

    public int spare1;
    public int spare2;
    public boolean hwBlurEnabled;

    /**
     * 是否需要规避虚拟导航键；
     *
     * @return true 需要规避
     */
    private boolean needsNavigationBarInset() {
        // Example in portrait: saved 1080x2200 and measured 1080x2340 give true, since the width
        // matches and the layout is taller than the saved screen. A different width gives false.
        // In tablet landscape the saved values are swapped, so the saved width is compared with
        // the measured height.
        if (!DeviceInfor.hasHWNavigationBar(getContext())) return false;

        if (screenHeight == 0 || screenWidth == 0) return false;

        boolean needsInset = false;
        if (ScreenUtil.tabletAndLand()) {
            if (screenWidth == layoutMeasuredHeight) {
                needsInset = screenHeight < layoutMeasuredWidth;
            }
        } else {
            if (screenWidth == layoutMeasuredWidth) {
                needsInset = screenHeight < layoutMeasuredHeight;
            }
        }

        return needsInset;
    }

    /**
     * 首次调用时保存当前屏幕尺寸
     *
     * @param measureWidth  当前组件宽
     * @param measureHeight 当前组件高
     */
    private void saveScreenSize(int measureWidth, int measureHeight) {
        // Tablet landscape stores width and height swapped, so the saved pair always matches the
        // portrait orientation that needsNavigationBarInset expects.
        if (!screenSizePending) return;
        screenSizePending = false;

        if (ScreenUtil.tabletAndLand()) {
            SPHelper.getInstance().setInt("measure_screen_width", measureHeight);
            SPHelper.getInstance().setInt("measure_screen_height", measureWidth);
        } else {
            SPHelper.getInstance().setInt("measure_screen_width", measureWidth);
            SPHelper.getInstance().setInt("measure_screen_height", measureHeight);
        }
        // The multi-window flag is stored too. When it is set, onMeasure replaces the saved size
        // with each new measurement.
        SPHelper.getInstance().setBoolean(MULTI_WINDOW_SCREEN_KEY, APP.isInMultiWindowMode);
    }

    public void addBottomNavigationBar(View view, Activity activity) {
        bottomNavigationView = view;
        // Bar height comes from the pad or phone dimension chosen in init or
        // onConfigurationChanged.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, bottomBarHeight);

        // With blur on, the FrameLayout's own layout is used, so gravity and a bottom margin of
        // the navigation bar's height lift the bar above it on a transparent background.
        if (hwBlurEnabled) {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = DeviceInfor.getNavigationBarHeight(activity);
            bottomNavigationView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        addView(bottomNavigationView, params);
    }

    public void addTabView(View view) {
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        // The view is both recorded and added as a child, so its child index falls before the
        // bottom bar only if the bar is added later.
        tabViews.add(view);

        addView(view);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    /**
     * Only empties the list; the views stay children of this layout.
     */
    public void clearTabViews() {
        if (tabViews != null) {
            tabViews.clear();
        }
    }

    @Override
    public void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The listener is set to null after firing, so a new one must be set through
        // setOnCompleteDrawListener for each notice.
        if (completeDrawListener != null) {
            completeDrawListener.onCompleteDraw();
            completeDrawListener = null;
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, final View child, long drawingTime) {
        final boolean draw = super.drawChild(canvas, child, drawingTime);

        return draw;
    }

    public View getBottomNavigationView() {
        return bottomNavigationView;
    }

    public View getTabView(int index) {
        // Only the upper bound is checked, so index must not be negative.
        if (tabViews != null && index < tabViews.size()) {
            return tabViews.get(index);
        } else {
            return null;
        }
    }

    public int getTabCount() {
        return tabViews == null ? 0 : tabViews.size();
    }

    public ArrayList<View> getTabView() {
        return tabViews;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Returning null ends the invalidation walk here, so nothing above redraws for child
        // changes during an animation.
        if (animating) {
            return null;
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void onAnimating(boolean animating) {
        this.animating = animating;
        // When animating stops, the first child and this layout are redrawn on the next frame to
        // show what was held back.
        if (!animating) {
            if (getChildCount() > 0) {
                ViewCompat.postInvalidateOnAnimation(getChildAt(0));
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pad or folding state can differ after a configuration change, so the bar height is
        // re-read from the matching dimension.
        if (HwPadHelper.isFoldingScreenOrPad()) {
            bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height_with_pad);
        } else {
            bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches in the bottom bar's strip that lie within sideInset of the left or right edge
        // are taken by this layout.
        if (y > getHeight() - bottomBarHeight
                && (x < sideInset || x > getWidth() - sideInset)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (hwBlurEnabled) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        int count = getChildCount();
        // If no bottom bar was added, indexOfChild returns -1, so every child falls to the gravity
        // branch.
        int indexBottomNavigation = indexOfChild(bottomNavigationView);

        int parentLeft = getPaddingLeft();
        int parentRight = r - l - getPaddingRight();

        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            // 底部导航栏之前的tab
            if (i < indexBottomNavigation) {
                // Tabs take their measured height from onMeasure (layout height minus the bar) and
                // start below the top padding.
                try {
                    child.layout(getPaddingLeft(), getPaddingTop(),
                            parentRight, getPaddingTop()
                                    + child.getMeasuredHeight());
                } catch (Exception e) {
                    LOG.e(e);
                }
            } else if (i >= indexBottomNavigation && i < indexBottomNavigation + 1) {
                if (needsNavigationBarInset()) {
                    // Global flag telling other views whether to keep clear of the virtual
                    // navigation bar; it is rewritten on every layout pass.
                    APP.mNeedFixBottomBarLocation = true; // 其他view需要规避虚拟导航栏
                    // The bar is laid out one navigation-bar height above the bottom padding.
                    child.layout(getPaddingLeft(),
                            getMeasuredHeight() - getPaddingBottom() - child.getMeasuredHeight() - navigationBarHeight,
                            parentRight,
                            getMeasuredHeight() - getPaddingBottom() - navigationBarHeight);

                    // 保存之前的屏幕尺寸
                    saveScreenSize(ScreenUtil.tabletAndLand() ? screenHeight : screenWidth,
                            ScreenUtil.tabletAndLand() ? screenWidth : screenHeight);
                } else {
                    APP.mNeedFixBottomBarLocation = false; // 其他view不需要规避虚拟导航栏
                    child.layout(getPaddingLeft(),
                            getMeasuredHeight() - getPaddingBottom() - child.getMeasuredHeight(),
                            parentRight, getMeasuredHeight() - getPaddingBottom());

                    // 保存本次测量的尺寸
                    saveScreenSize(layoutMeasuredWidth, layoutMeasuredHeight);
                }
            } else {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft;
                int childTop;

                int gravity = lp.gravity;
                // FrameLayout's default of -1 means no gravity was set; it is treated as
                // top-start.
                if (gravity == -1) {
                    gravity = Gravity.TOP | Gravity.START;
                }

                // Below API 17 no layout direction is available, so horizontal gravity falls back
                // to left.
                final int absoluteGravity = Build.VERSION.SDK_INT >= 17
                        ? Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                        : Gravity.TOP | Gravity.LEFT;
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = (parentRight - parentLeft - width) / 2 +
                                parentLeft + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        childLeft = parentRight - width - lp.rightMargin;
                        break;
                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + lp.leftMargin;
                }

                switch (verticalGravity) {
                    case Gravity.TOP:
                        childTop = parentTop + lp.topMargin;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentBottom - parentTop - height) / 2 +
                                parentTop + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    default:
                        childTop = parentTop + lp.topMargin;
                }

                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hwBlurEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int count = getChildCount();
        int cWidth = MeasureSpec.getSize(widthMeasureSpec);
        int cHeight = MeasureSpec.getSize(heightMeasureSpec);

        int indexBottomNavigation = indexOfChild(bottomNavigationView);
        // Goes from the last child to the first, so the bar, which has a higher index, is measured
        // before the tabs that read its height.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            if (i < indexBottomNavigation) {
                // 底部导航栏之前的tab
                int bottomBarHeight = bottomNavigationView.getMeasuredHeight()
                        == 0 ? this.bottomBarHeight : bottomNavigationView.getMeasuredHeight();
                child.measure(MeasureSpec.makeMeasureSpec(
                        cWidth - (getPaddingLeft() + getPaddingRight()),
                        MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cHeight - bottomBarHeight, MeasureSpec.EXACTLY));
            } else if (i >= indexBottomNavigation && i < indexBottomNavigation + 1) {
                child.measure(MeasureSpec.makeMeasureSpec(
                        cWidth - (getPaddingLeft() + getPaddingRight()),
                        MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bottomBarHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }

        // Kept so onLayout can compare this pass with the saved screen size.
        layoutMeasuredHeight = cHeight;
        layoutMeasuredWidth = cWidth;
        // In multi-window mode the saved size follows each measurement, so the saved and measured
        // heights match and no inset is applied.
        if (SPHelper.getInstance().getBoolean(MULTI_WINDOW_SCREEN_KEY, false)) {
            screenWidth = cWidth;
            screenHeight = cHeight;
        }

        setMeasuredDimension(cWidth, cHeight);
    }

    @Override
    public void onThemeChanged(boolean nightMode) {
        // Shadow height and status bar cover color depend on the theme and are reloaded, then
        // redrawn.
        shadowUpHeight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height);
        statusBarCoverPaint.setColor(StatusBarHelper.getStatusBarCoverColor());

        invalidate();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setOnCompleteDrawListener(NightAnimateMainTabFrameLayout.OnCompleteDrawListener listener) {
        completeDrawListener = listener;
    }

    public void setDiffShapeScreenMode(boolean diffShapeScreenMode) {
    }

    public interface OnCompleteDrawListener {
        void onCompleteDraw();
    }
}

/*
 * A ViewGroup that stacks its children top to bottom at full width and, when the offered height
 * changes, limits the total height by shrinking the second child. onMeasure caches the last result
 * in mLastHeight and mLastWidth and reuses it while the offered size stays within CONSTANT.DP_1
 * outside multi-window; onWindowFocusChanged clears mLastHeight to force a fresh pass after
 * multi-window ends. On fold screens the side margins are replaced by FOLD_SCREEN_MARGIN when
 * layout params are read and on configuration changes. With app night mode on and system dark mode
 * off, a 60% black layer is drawn over the children.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import unnamed.ScreenUtil;

/**
 * 弹窗容器：子视图纵向排列，并按屏幕比例限制整体高度
 */
public class ZyDialogLayout extends ViewGroup {
    /**
     * Holds the total height from the previous measure pass, including any cut; onMeasure compares
     * it with the incoming height spec size to choose between reuse, a width-only remeasure, or a
     * full pass.
     */
    public int mLastHeight;
    public int mLastWidth;
    /**
     * Side margins used by onConfigurationChanged when the device is neither a fold screen nor a
     * pad; they fall back to 16dp when resources are unavailable.
     */
    public int mMarginLeft = APP.getResources() != null ? APP.getResources().getDimensionPixelSize(R.dimen.dialog_common_margin_hor) : Util.dipToPixel2(16);
    public int mMarginRight = APP.getResources() != null ? APP.getResources().getDimensionPixelSize(R.dimen.dialog_common_margin_hor) : Util.dipToPixel2(16);
    public boolean mLastIsMulitWindow = false;
    public boolean needRequestLayout = false;
    public boolean mFixPercentage = true; //分屏时是否仍按屏幕比例修正高度
    public boolean mNeedFixHeight = true; //是否修正高度
    public Paint paint;
    public RectF mRect;
    public float rx;
    public float ry;
    /**
     * Stays 0 if the current activity was a floating window when init ran.
     */
    public int FOLD_SCREEN_MARGIN; //折叠屏左右边距
    public PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public boolean needIntercept = false;  //拦截触摸事件开关

    public ZyDialogLayout(Context context) {
        super(context);
        init(context);
    }

    public ZyDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZyDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns how many pixels the content exceeds the allowed height, or 0. The full maxHeight is
     * allowed on a pad, or in multi-window while mFixPercentage is on; otherwise the limit is 80%
     * in portrait and 90% in landscape. Example: maxHeight 1000 in portrait with content 900 gives
     * a limit of 800 and returns 100. Zero or negative inputs return 0.
     */
    private int getFixHeight(int maxHeight, int contentHeight) {
        if (maxHeight > 0 && contentHeight > 0) {
            if ((!isInMultiWindow() || !mFixPercentage) && !HwPadHelper.IS_PAD) {
                maxHeight = Util.isPortrait(APP.getAppContext()) ? (int) (maxHeight * 0.8F) : (int) (maxHeight * 0.9F);
            }
            if (contentHeight > maxHeight) {
                return contentHeight - maxHeight;
            }
        }
        return 0;
    }

    private void init(Context context) {
        if (!ScreenUtil.floatWindow(APP.getCurrActivity())) {//悬浮窗时不设置折叠屏边距
            FOLD_SCREEN_MARGIN = APP.getResources() != null ? APP.getResources().getDimensionPixelSize(R.dimen.dialog_pad_margin_hor) : Util.dipToPixel2(60);
        }
        paint = new Paint();
        // An alpha of 0.6 × 255 rounds to 153.
        paint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
        mRect = new RectF();
        // Baseline that onWindowFocusChanged compares against to detect entering or leaving
        // multi-window.
        mLastIsMulitWindow = isInMultiWindow();
    }

    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The filter is set after the children are drawn, so it affects the overlay drawn below.
        canvas.setDrawFilter(paintFlagsDrawFilter);
        if (!Util.isDarkMode() && ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            mRect.set(0, 0, getWidth(), getHeight());
            // Zero radii from setRxRy give a plain rectangle; otherwise corners are rounded to
            // match.
            if (rx == 0 && ry == 0) {
                canvas.drawRect(mRect, paint);
            } else {
                canvas.drawRoundRect(mRect, rx, ry, paint);
            }
        }
    }

    /**
     * Each time the params are read on a fold screen, both margins are overwritten in place with
     * FOLD_SCREEN_MARGIN, without requesting layout. Pads pass the outer check but keep their
     * margins here.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams layoutParams = super.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams && HwPadHelper.isFoldingScreenOrPad()) {
            if (HwPadHelper.isFoldScreen()) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = FOLD_SCREEN_MARGIN;
            }
        }
        return layoutParams;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    /**
     * Only when the current activity is WelcomeActivity is the activity itself asked (API 24 and
     * up, otherwise false); any other case uses the app-wide flag.
     */
    public boolean isInMultiWindow() {
        Activity activity = APP.getCurrActivity();
        if (activity != null && activity instanceof WelcomeActivity) {
            if (Build.VERSION.SDK_INT >= 24)
                return activity.isInMultiWindowMode();
            return false;
        }
        return APP.isInMultiWindowMode;
    }


    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int left, right;
        // Fold screens and pads both get FOLD_SCREEN_MARGIN on each side; other devices get the
        // settable margins.
        if (HwPadHelper.isFoldingScreenOrPad()) {
            left = FOLD_SCREEN_MARGIN;
            right = left;
        } else {
            left = getMarginLeft();
            right = getMarginRight();
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = left;
            marginLayoutParams.rightMargin = right;
            setLayoutParams(layoutParams);
        }
    }


    /**
     * While needIntercept is on, every event is taken from the children, and onTouchEvent then
     * returns false, so nothing here consumes it either.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (needIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Each child is placed directly under the previous one at the full width and its measured
     * height; padding and margins are not applied.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int index = 0;
        int width = getWidth();
        int childCount = getChildCount();
        int childTop = 0;
        while (index < childCount) {
            View view = getChildAt(index);
            view.layout(0, childTop, width, view.getMeasuredHeight() + childTop);
            childTop += view.getMeasuredHeight();
            index++;
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Cache hit: both sizes lie within DP_1 of the last result and not in multi-window, so
            // children are not measured and the cached height is reused.
            if (Math.abs(heightSize - mLastHeight) < CONSTANT.DP_1 && Math.abs(widthSize - mLastWidth) < CONSTANT.DP_1 && !isInMultiWindow()) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mLastHeight);
                return;
            }
            int totalHeight = 0;
            // Height is unchanged but width or multi-window state forced a pass: each child is
            // remeasured at exactly its current height, so only the width can change.
            if (Math.abs(heightSize - mLastHeight) < CONSTANT.DP_1) {
                for (int index = 0; index < childCount; index++) {
                    getChildAt(index).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getChildAt(index).getMeasuredHeight(), MeasureSpec.EXACTLY));
                    totalHeight += getChildAt(index).getMeasuredHeight();
                }
            } else {
                // Height changed: each child may take up to the full offered height before the
                // total is capped below.
                int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
                for (int index = 0; index < childCount; index++) {
                    getChildAt(index).measure(widthMeasureSpec, childHeightSpec);
                    totalHeight += getChildAt(index).getMeasuredHeight();
                }
            }
            // The cap runs only on the changed-height path. Example: limit 800, total 900, second
            // child 60 tall; the excess of 100 exceeds 60, so that child is measured at 0, yet
            // totalHeight still drops by the full 100 to 800.
            if (Math.abs(heightSize - mLastHeight) >= CONSTANT.DP_1) {
                int fixHeight = getFixHeight(heightSize, totalHeight);
                if (fixHeight > 0 && mNeedFixHeight && childCount > 1) {
                    // 超出部分从第二个子视图中扣除
                    if (fixHeight > getChildAt(1).getMeasuredHeight()) {
                        getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                    } else {
                        getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getChildAt(1).getMeasuredHeight() - fixHeight, MeasureSpec.EXACTLY));
                    }
                    totalHeight -= fixHeight;
                }
            }
            mLastHeight = totalHeight;
            mLastWidth = widthSize;
            setMeasuredDimension(widthSize, totalHeight);
            return;
        }
        // With no children the default measurement is used and the cache is left untouched.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (needIntercept) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Any change in multi-window state marks a pending relayout, which waits until the window
        // has focus and is out of multi-window.
        if (mLastIsMulitWindow != isInMultiWindow()) {
            needRequestLayout = true;
        }
        mLastIsMulitWindow = isInMultiWindow();
        if (hasWindowFocus && needRequestLayout && !isInMultiWindow()) {
            // Zeroing the cache makes the height comparison in onMeasure fail, forcing the full
            // pass with height capping.
            mLastHeight = 0;
            requestLayout();
            needRequestLayout = false;
        }
    }

    /***
     *  重置左右边距
     */
    public void resetFoldScreenMargin(@IntRange(from = 0) int foldScreenMargin) {
        // The new margin applies the next time getLayoutParams or onConfigurationChanged writes
        // it; no layout is requested here.
        this.FOLD_SCREEN_MARGIN = foldScreenMargin;
    }

    /**
     * 设置修正高度开闭
     */
    public void setFixHeight(boolean isHeight) {
        mNeedFixHeight = isHeight;
    }

    /**
     * 设置拦截开关
     */
    public void setInterceptSwith(boolean mIntercept) {
        needIntercept = mIntercept;
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    /**
     * Turning this off makes getFixHeight apply the 80% or 90% limit in multi-window as well.
     */
    public void setPercentage(boolean fixPercentage) {
        mFixPercentage = fixPercentage;
    }

    public void setRxRy(float rx, float ry) {
        this.rx = rx;
        this.ry = ry;
        // Radii are read by dispatchDraw; antialiasing and bitmap filtering are turned on whatever
        // the values.
        if (paint != null) {
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
    }
}

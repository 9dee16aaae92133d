/*
 * Provides an abstract RelativeLayout base for in-app overlay windows that inflate their views
 * through a private inflater carrying a ThemeLayoutFactory, so registered views can be re-themed
 * while ThemeManager has the window attached. Touches go to a gesture detector while mFocus is
 * set, and a press outside the subclass's contains() region closes the window. onOpen and close
 * tell mListenerWindow about the window's id, wrapped around the subclass's enter and exit
 * animations. build(), the immersive and multi-window resets and configuration changes all funnel
 * into adjustPadding, which computes navigation-bar padding in one deferred, debounced pass.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.Utils;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.IAddThemeView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;

import unnamed.ThemeLayoutFactory;

public abstract class AbsWindow extends RelativeLayout implements OnThemeChangedListener, IAddThemeView {
    public BaseGestureDetector mBaseGestureDetector;
    public boolean mEnableAnimation;
    public ThemeLayoutFactory mFactory;
    public boolean mFocus;
    public LayoutInflater mInflater;
    public ListenerWindow mListenerWindow;
    public ListenerWindowStatus mListenerWindowStatus;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean isImmersive = false;
    public boolean noPaddingTop = false;
    public boolean noPaddingBottom = false;
    public boolean mIsScreenPortrait = true;

    /**
     * Only affects padding: the navigation-bar branch of adjustPadding runs only while isImmersive
     * is true.
     */
    public void resetImmersive(boolean isImmersive) {
        this.isImmersive = isImmersive;
        adjustPadding();
    }

    /**
     * Writes the same isImmersive flag, so true here also enables the padding branch, which still
     * requires APP.isInMultiWindowMode to be false.
     */
    public void resetByMultiWindow(boolean isMultiWindowMode) {
        this.isImmersive = isMultiWindowMode;
        adjustPadding();
    }

    public AbsWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AbsWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsWindow(Context context) {
        super(context);
        init(context);
    }

    /**
     * Hit test for a press; onDown in BaseSimpleOnGestureListener closes the window when this
     * returns false.
     */
    public abstract boolean contains(float x, float y);

    /**
     * For mListenerWindow to hear of the close when the animation ends, the subclass must start it
     * through onCloseAnimation(View, Animation).
     */
    public abstract void onCloseAnimation();

    public abstract void onEnterAnimation();

    public View getBottomView() {
        return null;
    }

    public void setListenerWindowStatus(ListenerWindowStatus listenerWindowStatus) {
        this.mListenerWindowStatus = listenerWindowStatus;
    }

    public ListenerWindowStatus getListenerWindowStatus() {
        return mListenerWindowStatus;
    }

    /**
     * Called from every constructor; the cloned inflater lets mFactory be installed without
     * touching the context's own inflater, and its existing Factory2 is handed to
     * ThemeLayoutFactory.
     */
    public void init(Context context) {
        mFocus = true;
        mInflater = LayoutInflater.from(context).cloneInContext(context);
        mFactory = new ThemeLayoutFactory(mInflater, mInflater.getFactory2());
        ThemeUtil.setInflaterFactory(mInflater, mFactory);
        mEnableAnimation = true;
        mBaseGestureDetector = new BaseGestureDetector(new BaseSimpleOnGestureListener());
        // While mFocus is true every touch is fed to the detector and consumed; with focus
        // disabled the touch is left unconsumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mFocus) {
                    mBaseGestureDetector.onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The id set here is the one passed to every ListenerWindow callback.
     */
    public void build(int id) {
        setId(id);
        adjustPadding();
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void addRoot(View view, LinearLayout.LayoutParams layoutParams) {
        addView(view, layoutParams);
    }

    public void addRoot(View view) {
        addView(view);
    }

    @Override
    public void addThemeView(OnThemeChangedListener listener) {
        mFactory.addThemeView(listener);
    }

    @Override
    public void addThemeView(View view, String key, int which) {
        mFactory.addThemeView(getContext(), view, key, which);
    }

    public boolean isEnableAnimation() {
        return mEnableAnimation;
    }

    public void enableAnimation() {
        mEnableAnimation = true;
    }

    public void disableAnimation() {
        mEnableAnimation = false;
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void onOpenAnimation(View view, Animation anim) {
        if (view == null) {
            return;
        }
        view.startAnimation(anim);
    }

    /**
     * A null view starts nothing, so the shared listener never reports the close.
     */
    public void onCloseAnimation(View view, Animation anim) {
        if (view == null) {
            return;
        }
        anim.setAnimationListener(mAnimationListener);
        view.startAnimation(anim);
    }

    /**
     * Attaching first means theme changes reach onThemeChanged while open; the listener hears of
     * the open before the enter animation starts.
     */
    public void onOpen() {
        ThemeManager.getInstance().attach(this);
        if (mListenerWindow != null) {
            mListenerWindow.onOpen(getId(), this);
        }
        if (mEnableAnimation) {
            onEnterAnimation();
        }
    }

    /**
     * With animation enabled the close notification is left to the subclass's animation; otherwise
     * it is sent at once.
     */
    public void close() {
        ThemeManager.getInstance().detach(this);
        if (mEnableAnimation) {
            onCloseAnimation();
        } else {
            if (mListenerWindow != null) {
                mListenerWindow.onClose(getId(), this);
            }
        }
    }

    /**
     * Neither detaches from ThemeManager nor animates; openWithoutAnimation likewise skips
     * attaching.
     */
    public void closeWithoutAnimation() {
        if (mListenerWindow != null) {
            mListenerWindow.onClose(getId(), this);
        }
    }

    public void openWithoutAnimation() {
        if (mListenerWindow != null) {
            mListenerWindow.onOpen(getId(), this);
        }
    }

    public void setListenerWindow(ListenerWindow listenerWindow) {
        mListenerWindow = listenerWindow;
    }

    public void disableFocus() {
        this.mFocus = false;
    }

    public void enableFocus() {
        this.mFocus = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Back closes the window and consumes the key; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        close();
        return true;
    }

    public Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Do nothing.
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Do nothing.
        }

        // The end of any exit animation started through onCloseAnimation(View, Animation)
        // completes the close.
        @Override
        public void onAnimationEnd(Animation animation) {
            if (mListenerWindow != null) {
                mListenerWindow.onClose(getId(), AbsWindow.this);
            }
        }

    };

    @Override
    public void onThemeChanged(boolean isDark) {
        // Re-applies the theme to every view and listener registered with mFactory through
        // addThemeView.
        mFactory.applyTheme(isDark);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {

    }

    public class BaseGestureDetector extends GestureDetector {

        public BaseGestureDetector(OnGestureListener listener) {
            super(listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }
    }

    public class BaseSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private BaseSimpleOnGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) { // 当按下时判断手势动作
            // A null event is treated like a press outside the window.
            if (e != null) {
                if (!contains(e.getX(), e.getY())) {
                    close();
                }
            } else {
                close();
            }
            // 当手指按下时返回true，为了影响其后的手势动作
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * In multi-window mode a configuration change leaves the current padding untouched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (APP.isInMultiWindowMode) {
            return;
        }
        adjustPadding();
    }


    /**
     * True from scheduling a padding pass until that pass starts, so at most one pass is queued at
     * a time.
     */
    private boolean mPaddingPending = false;

    public void adjustPadding() {
        // ignore repeated calls while a padding pass is pending; that pass reads the latest state
        if (mPaddingPending) {
            return;
        }
        mPaddingPending = true;
        // Runs 100 ms later on the view's queue; the flag is cleared first so calls made during or
        // after the pass schedule a new one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mPaddingPending = false;
                // Reset every pass, so any branch that assigns nothing leaves zero padding.
                paddingTop = paddingRight = paddingBottom = 0;
                // Padding is computed only when immersive, a navigation bar exists, a current
                // activity exists, bottom padding is allowed and the app is not in multi-window
                // mode.
                if (isImmersive && DeviceInfor.hasNavigationBar(getContext()) && PluginRely.getCurrActivity() != null && (!noPaddingBottom) && !APP.isInMultiWindowMode) {
                    int requestedOrientation = PluginRely.getCurrActivity().getRequestedOrientation();
                    // True unless the requested orientation is PORTRAIT or SENSOR_PORTRAIT;
                    // UNSPECIFIED counts only when the configuration is undefined or landscape.
                    // LANDSCAPE gives true; UNSPECIFIED with a portrait configuration gives false.
                    boolean isLandscape = requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            && PluginRely.getCurrActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            && (PluginRely.getCurrActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            || getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED
                            || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    if (isLandscape) {
                        // Pixels taken off the bar height; one device model string together with
                        // Utils.isEmui30() raises it to 6 dp.
                        int offset = 1;
                        if (Build.MODEL.contains("H60-L01") && Utils.isEmui30()) {
                            offset = Util.dipToPixel2(6);
                        }
                        // E.g. a 126 px navigation bar with offset 1 gives paddingRight 125.
                        if (!HwPadHelper.IS_PAD) {
                            paddingRight = DeviceInfor.getNavigationBarHeight(APP.getCurrActivity()) - offset;
                        } else {
                            // On pads, right padding is applied only when HwPadHelper.isLand()
                            // holds and the longer side of the bar background view equals
                            // DeviceInfor.DisplayScreenHeight(); otherwise it stays 0.
                            View navigationBar = APP.getCurrActivity().getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
                            if (navigationBar != null) {
                                int maxLen = Math.max(navigationBar.getMeasuredWidth(), navigationBar.getHeight());
                                if (HwPadHelper.isLand() && DeviceInfor.DisplayScreenHeight() == maxLen) {
                                    paddingRight = DeviceInfor.getNavigationBarHeight(APP.getCurrActivity()) - offset;
                                }
                            }
                        }
                    } else {
                        // Portrait: bottom padding only when the decor has no
                        // navigationBarBackground view and its mFrameOffsets is unreadable or has
                        // a nonzero bottom.
                        View decorView = APP.getCurrActivity().getWindow().getDecorView();
                        View navigationBar = decorView.findViewById(android.R.id.navigationBarBackground);
                        Rect rect = null;
                        try {
                            // Read by reflection; on failure the error is logged and rect stays
                            // null, which counts as needing padding.
                            rect = (Rect) Util.getField(decorView, "mFrameOffsets");
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                        if (navigationBar == null && (rect == null || rect.bottom != 0)) {
                            paddingBottom = DeviceInfor.getNavigationBarHeight(APP.getCurrActivity());
                        }
                    }
                } else {
                    paddingTop = paddingRight = paddingBottom = 0;
                }
                // Left padding is always 0.
                setPadding(0, paddingTop, paddingRight, paddingBottom);
            }
        }, 100);
    }
}

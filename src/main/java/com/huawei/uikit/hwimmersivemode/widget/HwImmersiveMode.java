package com.huawei.uikit.hwimmersivemode.widget;

import android.app.ActionBar;
import android.app.Activity;

import com.huawei.uikit.hweffect.engine.HwBlurable;

import huawei.android.widget.HwToolbar;

/**
 * Helper class for HwImmersiveMode. You can use it to control the status bar and
 * navigation bar styles.
 */
public class HwImmersiveMode {
    /**
     * The framework class has the same simple name as this one, so it is written out in full.
     * Importing it would clash with this class's own name.
     */
    private huawei.android.widget.HwImmersiveMode delegate;
    private Activity activity;

    /**
     * Constructor, including an input Activity object.
     *
     * @param act Activity.
     */
    public HwImmersiveMode(Activity act) {
        // One delegate is built from the given activity for each wrapper. Every bar, toolbar and
        // split-view setter below forwards to it.
        delegate = new huawei.android.widget.HwImmersiveMode(act);
        activity = act;
    }

    /**
     * Set whether the status bar uses window blur.
     *
     * @param enable whether the status bar supports window blur
     * @see #setNavigationBarBlurEnable
     */
    public void setStatusBarBlurEnable(boolean enable) {
        delegate.setStatusBarBlurEnable(enable);
    }

    /**
     * Set whether the navigation bar uses window blur.
     *
     * @param enable whether the navigation bar supports window blur
     * @see #setStatusBarBlurEnable
     */
    public void setNavigationBarBlurEnable(boolean enable) {
        delegate.setNavigationBarBlurEnable(enable);
    }

    /**
     * Set the status bar overlay color.
     *
     * @param color status bar background resource, it can be color value
     * @see #setStatusBarBlurEnable
     */
    public void setStatusBarOverlayColor(int color) { delegate.setStatusBarOverlayColor(color); }

    /**
     * Set the navigation bar overlay color.
     *
     * @param color navigation bar background resource, it can be color value
     * @see #setNavigationBarBlurEnable
     */
    public void setNavigationBarOverlayColor(int color) { delegate.setNavigationBarOverlayColor(color); }

    /**
     * Set whether HwToolbar uses blur.
     *
     * @param toolbar the toolbar used in the activity
     * @param enable whether HwToolbar supports window blur
     * @see #setStatusBarBlurEnable
     */
    public void setHwToolbarBlurEnable(HwToolbar toolbar, boolean enable) {
        delegate.setHwToolbarBlurEnable(toolbar, enable);
    }

    /**
     * Set whether the split view uses blur.
     *
     * @param toolbar the toolbar used in the split view mode
     * @param enable whether SplitView supports window blur
     * @see #setStatusBarBlurEnable
     */
    public void setSpiltViewBlurEnable(HwToolbar toolbar, boolean enable) {
        // The HwToolbar and ActionBar overloads are chosen by the argument's static type. A bare
        // null literal would match both and not compile, so it needs a cast.
        delegate.setSpiltViewBlurEnable(toolbar, enable);
    }

    /**
     * Set whether the split view uses blur.
     *
     * @param actionBar the actionBar used in the split view mode
     * @param enable whether SplitView supports window blur
     * @see #setStatusBarBlurEnable
     */
    public void setSpiltViewBlurEnable(ActionBar actionBar, boolean enable) {
        delegate.setSpiltViewBlurEnable(actionBar, enable);
    }

    /**
     * Set whether the actionBar uses blur.
     *
     * @param actionBar the actionBar used in the activity
     * @param enable whether actionBar supports window blur
     * @see #setStatusBarBlurEnable
     */
    public void setActionBarBlurEnable(ActionBar actionBar, boolean enable) {
        delegate.setActionBarBlurEnable(actionBar, enable);
    }

    /**
     * Set whether the given blurable uses blur. Does nothing if it is null.
     *
     * @param blurable the blurable whose blur is switched
     * @param enable whether blur is enabled
     */
    public void setBlurEnable(HwBlurable blurable, boolean enable) {
        // Unlike the other setters, this one does not go through the delegate. A null blurable is
        // ignored here instead of being passed on.
        if (blurable != null) {
            blurable.setBlurEnable(enable);
        }
    }

    /**
     * Notify that the split window state or multi-window state changed.
     *
     * @param forcedClearWhite whether apply window change(split window state or multi-window state)
     *
     * @see #setStatusBarBlurEnable
     * @see #setNavigationBarBlurEnable
     * @see #setStatusBarOverlayColor
     * @see #setNavigationBarOverlayColor
     */
    public void setMultiWindowModeChanged(boolean forcedClearWhite) {
        // The flag is passed on unchanged. This wrapper keeps no multi-window state of its own.
        delegate.setMultiWindowModeChanged(forcedClearWhite);
    }
}

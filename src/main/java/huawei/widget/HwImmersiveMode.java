/*
 * Wraps a huawei.android.widget.HwImmersiveMode built from the given activity and passes bar
 * overlay colors, blur switches and multi-window changes to it unchanged. The sub-tab and
 * bottom-navigation blur methods skip that delegate: they set blur on the passed widget itself and
 * do nothing for null.
 */
package huawei.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import huawei.android.widget.HwToolbar;

public class HwImmersiveMode {
    public static final String TAG = "HwImmersiveMode";
    public Activity mActivity;
    public final Context mContext;
    /**
     * Only the constructor assigns this; each forwarding method dereferences it directly.
     */
    public huawei.android.widget.HwImmersiveMode mHwImmersiveMode = null;

    /**
     * The delegate is built before the fields are set, so if its constructor throws, neither
     * activity field is assigned.
     */
    public HwImmersiveMode(Activity activity) {
        this.mHwImmersiveMode = new huawei.android.widget.HwImmersiveMode(activity);
        this.mActivity = activity;
        this.mContext = activity;
    }

    public void setNavigationBarOverlayColor(int navigationBarOverlayColor) {
        this.mHwImmersiveMode.setNavigationBarOverlayColor(navigationBarOverlayColor);
    }

    public void setStatusBarOverlayColor(int statusBarOverlayColor) {
        this.mHwImmersiveMode.setStatusBarOverlayColor(statusBarOverlayColor);
    }

    public void setActionBarBlurEnable(ActionBar actionBar, boolean enable) {
        this.mHwImmersiveMode.setActionBarBlurEnable(actionBar, enable);
    }

    public void setHwToolbarBlurEnable(HwToolbar hwToolbar, boolean enable) {
        this.mHwImmersiveMode.setHwToolbarBlurEnable(hwToolbar, enable);
    }

    public void setNavigationBarBlurEnable(boolean enable) {
        this.mHwImmersiveMode.setNavigationBarBlurEnable(enable);
    }

    /**
     * The ActionBar and HwToolbar overloads pass the same flag to the matching delegate overload.
     */
    public void setSpiltViewBlurEnable(ActionBar actionBar, boolean enable) {
        this.mHwImmersiveMode.setSpiltViewBlurEnable(actionBar, enable);
    }

    public void setSpiltViewBlurEnable(HwToolbar hwToolbar, boolean enable) {
        this.mHwImmersiveMode.setSpiltViewBlurEnable(hwToolbar, enable);
    }

    public void setStatusBarBlurEnable(boolean enable) {
        this.mHwImmersiveMode.setStatusBarBlurEnable(enable);
    }

    public void setMultiWindowModeChanged(boolean modechange) {
        this.mHwImmersiveMode.setMultiWindowModeChanged(modechange);
    }

    /**
     * A null widget is ignored with no error, so callers can pass a widget that may be absent.
     */
    public void setSubTabWidgetBlurEnable(HwSubTabWidget subTabWidget, boolean isEnable) {
        if (subTabWidget != null) {
            subTabWidget.setBlurEnable(isEnable);
        }
    }

    public void setHwBottomNavigationViewBlurEnable(HwBottomNavigationView hwBottomNavigationView, boolean isEnable) {
        if (hwBottomNavigationView != null) {
            hwBottomNavigationView.setBlurEnable(isEnable);
        }
    }
}

// Stand-in for the EMUI framework class HwImmersiveMode: overlay colors go to the window's status and navigation bar colors; bar blur is an EMUI feature and is not available (ignored).
package huawei.android.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Window;

public class HwImmersiveMode {
    private final Activity activity;

    public HwImmersiveMode(Activity activity) {
        this.activity = activity;
    }

    private Window window() {
        return activity == null ? null : activity.getWindow();
    }

    public void setStatusBarOverlayColor(int color) {
        Window w = window();
        if (w != null) {
            w.setStatusBarColor(color);
        }
    }

    public void setNavigationBarOverlayColor(int color) {
        Window w = window();
        if (w != null) {
            w.setNavigationBarColor(color);
        }
    }

    public void setStatusBarBlurEnable(boolean enable) {
    }

    public void setNavigationBarBlurEnable(boolean enable) {
    }

    public void setActionBarBlurEnable(ActionBar actionBar, boolean enable) {
    }

    public void setHwToolbarBlurEnable(HwToolbar toolbar, boolean enable) {
    }

    public void setSpiltViewBlurEnable(ActionBar actionBar, boolean enable) {
    }

    public void setSpiltViewBlurEnable(HwToolbar toolbar, boolean enable) {
    }

    public void setMultiWindowModeChanged(boolean forcedClearWhite) {
    }
}

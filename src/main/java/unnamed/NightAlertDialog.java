/*
 * Dialog that lays a tinted view over its window after any of the three setContentView overloads,
 * when the app's night mode is on and the system is not in dark mode. show and dismiss log any
 * Throwable instead of passing it to the caller. adjustWindowSize resizes the window from the
 * current screen or multi-window height, minus the stored status bar height and a padding.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class NightAlertDialog extends Dialog {
    public View nightModeView;
    /**
     * Zero until setStatusBarHeight is called; it must be set before adjustWindowSize for it to be
     * subtracted.
     */
    public int statusBarHeight = 0;

    public NightAlertDialog(Context context) {
        super(context);
    }

    public void adjustWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (MultiWindowUtils.isInMultiWindowMode()) {
            // Example: a height of 2000, a status bar of 80 and a padding of 40 give a window
            // height of 1880.
            attributes.height = (ScreenUtils.getMultiWindowHeight() - this.statusBarHeight) - ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
        } else {
            attributes.height = (ScreenUtils.getDisplayHeight() - this.statusBarHeight) - ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
        }
        attributes.width = -1;
        attributes.gravity = 81;
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            AppLog2.error("HRWidget_CustomAlertDialogParent", throwable);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // The overlay is added only when night mode is on and the system reports no dark mode.
        if (!NightModeUtils.isNightMode() || ScreenUtils.isDarkMode()) {
            return;
        }
        switchNightView();
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable throwable) {
            AppLog2.error("HRWidget_CustomAlertDialogParent", throwable);
        }
    }

    public void switchNightView() {
        this.nightModeView = new View(getContext());
        this.nightModeView.setBackgroundColor(NightModeUtils.getNightModeViewColor());
        ((ViewGroup) getWindow().getDecorView()).addView(this.nightModeView, new ViewGroup.LayoutParams(-1, -1));
        ViewUtils.setVisibility(this.nightModeView, true);
    }

    public NightAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        if (!NightModeUtils.isNightMode() || ScreenUtils.isDarkMode()) {
            return;
        }
        switchNightView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (!NightModeUtils.isNightMode() || ScreenUtils.isDarkMode()) {
            return;
        }
        switchNightView();
    }
}

/*
 * A reader dialog whose window gravity, vertical offset and width are recomputed in onStart and
 * again whenever its content changes, so they follow the current screen type, orientation and
 * multi-window state. The width is the smaller of a column-based width and the screen width minus
 * padding on both sides.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

/**
 * 阅读器内部dialog
 */
public class ReaderDialog extends Dialog {
    public CustomDialogBusiness.Builder2 listener;

    /**
     * When true, the bottom offset on a portrait phone also adds the navigation bar value; set
     * through setFullScreen and read only at the next layout update.
     */
    public boolean fullScreen;

    public ReaderDialog(@NonNull Context context, int themeResId, CustomDialogBusiness.Builder2 listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
    }

    /**
     * 根据屏幕类型调整弹窗的位置、宽度和高度
     */
    private void updateWindowLayout() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        ScreenUtils.checkSquareRation();
        // Tablets, landscape and multi-window are centred vertically with no offset; only a
        // portrait phone outside multi-window sits at the bottom, raised by the reader padding.
        if (ScreenUtils.isTablet()) {
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            if (ScreenUtils.isPortrait() && !MultiWindowUtils.isInMultiWindowMode()) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.y = fullScreen
                        ? ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l)
                        + NavigationBarUtils.getInstance().getNavigationValue()
                        : ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l);
            } else {
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        // For example a 1080-pixel display with 24-pixel padding gives a padded width of 1032, so
        // a column width of 900 stays 900 and one of 1100 is capped at 1032.
        layoutParams.width = Math.min(computeDialogWidth(), computePaddedWidth());
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only the HD reader app dims what lies behind the dialog, to 20 percent.
        if (AppSignatureChecker.isHdReaderApp()) {
            dialogWindow.setDimAmount(0.2f);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The edited attributes take effect only once written back to the window.
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Without an owner activity, tablets use the 4-column width and other devices the padded
     * width; with one, screen type 0 uses the padded width and any other type its tablet column
     * width.
     */
    private int computeDialogWidth() {
        if (getOwnerActivity() == null) {
            if (ScreenUtils.isTablet()) {
                return ColumnWidthHelper.getDialogColumnWidth(getContext().getApplicationContext(), 4);
            }
            return computePaddedWidth();
        }
        int screenType = ScreenUtils.getScreenType(getOwnerActivity());
        if (screenType == 0) {
            return computePaddedWidth();
        }
        return ColumnWidthHelper.getDialogTabletColumnWidth(getContext().getApplicationContext(), screenType);
    }

    private int computePaddedWidth() {
        return ScreenUtils.getDisplayMetricsWidth()
            - ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l) * 2;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        updateWindowLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * Takes effect at the next onStart or content change.
     */
    public void setFullScreen(boolean fullscreen) {
        this.fullScreen = fullscreen;
    }

    public void switchNightDialog(ViewGroup.MarginLayoutParams layoutParams) {
        Window window = getWindow();
        Context context = getContext();
        NightModeUtils.switchNightDialog(window, context, layoutParams);
    }
}

package com.torbedor.iReader.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's small dialogs: subclasses give the window's gravity and width; they are
 * applied when the dialog shows.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Gravity of the dialog window (centre by default). */
    public int getDialogGravity() {
        return Gravity.CENTER;
    }

    /** Width of the dialog window in pixels, or a ViewGroup.LayoutParams constant. */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(getDialogGravity());
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getDialogWidth();
            window.setAttributes(params);
        }
    }
}

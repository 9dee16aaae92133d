/*
 * A popup showing the pop_dict_channel layout. Tapping its content first calls the caller's
 * listener and then dismisses the popup. The popup wraps its content, takes focus and is dismissed
 * by outside touches. It fades in and out over 100 ms on API 23 and later.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.os.Build;
import android.transition.Fade;
import android.transition.Visibility;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;

public class DictGuidePopWindow extends PopupWindow {
    public View contentView;
    public Context context;
    public View hostView;

    public DictGuidePopWindow(Context context, View.OnClickListener clickListener) {
        super();
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_dict_channel, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener must not be null. It runs before dismissal, so the caller still
                // sees the popup showing. Any Throwable from the dismiss step is only logged.
                clickListener.onClick(v);
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Throwable e) {
                    LOG.E("popupwindow", e.getMessage());
                }
            }
        });
        setOutsideTouchable(true);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The fades are built from KitKat and get their in/out modes from Lollipop, but they are
        // installed only from API 23, where PopupWindow's enter and exit transitions exist. Older
        // devices show the popup without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Fade enterFade = new Fade();
            Fade exitFade = new Fade();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                enterFade.setMode(Visibility.MODE_IN);
                exitFade.setMode(Visibility.MODE_OUT);
            }
            enterFade.setDuration(100);
            exitFade.setDuration(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setEnterTransition(enterFade);
                setExitTransition(exitFade);
            }
        }
    }
}

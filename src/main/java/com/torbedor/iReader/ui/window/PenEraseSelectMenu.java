/*
 * Shows a popup with two erase options, trace erase (1) and erase all (2), marks the current one
 * as selected, and reports a change to a ListenerErase. The constructor inflates the layout,
 * rounds the corners of its container, sets it as the content, wires clicks on the two option
 * rows, and sizes the popup to the screen width minus 32 dp. eraseType is the shared state:
 * onClick changes it, updateSelection mirrors it onto the two icons, and the listener receives the
 * new value.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PenEraseSelectMenu extends PopupWindow implements View.OnClickListener {
    public static final String TAG = "PenTypeSelectMenu";

    /** 1: trace erase, 2: erase all. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERASETYPE {}

    public interface ListenerErase {
        public void eraseSelect(@ERASETYPE int eraseType);
    }


    public int eraseType;
    public LinearLayout eraseTraceLayout;
    public LinearLayout eraseAllLayout;
    public ImageView traceEraseIcon;
    public ImageView allEraseIcon;
    public ListenerErase listener;

    public PenEraseSelectMenu(Activity activity, int eraseType) {
        super(activity);
        this.eraseType = eraseType;
        // A focusable PopupWindow receives key events such as Back while it is shown.
        setFocusable(true);
        View penSelect = LayoutInflater.from(activity).inflate(R.layout.pen_erase_selct_layout, null, false);
        NightShadowLinearLayout ll = (NightShadowLinearLayout) penSelect.findViewById(R.id.ll);
        // The 16 dp dimension in pixels is used for both the x and y corner radii of the content
        // container.
        float r = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_16);
        ll.setRxRy(r, r);
        setContentView(penSelect);
        findViews(penSelect);
        // This needs the icon fields, so it must follow findViews.
        updateSelection();
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        // Example: on a 1080 px wide display where 32 dp converts to 96 px, the popup is 984 px
        // wide.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() - Util.dipToPixel2(32);
        setWidth(width);
    }

    public void setListenerPenType(ListenerErase listener) {
        this.listener = listener;
    }

    private void findViews(View penSelect) {
        eraseTraceLayout = (LinearLayout) penSelect.findViewById(R.id.erase_trace_layout);
        eraseAllLayout = (LinearLayout) penSelect.findViewById(R.id.erase_all_layout);
        traceEraseIcon = (ImageView) penSelect.findViewById(R.id.iv_trace_erase);
        allEraseIcon = (ImageView) penSelect.findViewById(R.id.iv_all_erase);
        initListen();
    }

    /**
     * Values other than 1 or 2 return without touching either icon's selected state.
     */
    private void updateSelection() {
        if (1 == eraseType) {
            traceEraseIcon.setSelected(true);
            allEraseIcon.setSelected(false);
            return;
        }
        if (2 == eraseType) {
            traceEraseIcon.setSelected(false);
            allEraseIcon.setSelected(true);
            return;
        }
    }

    private void initListen() {
        eraseTraceLayout.setOnClickListener(this);
        eraseAllLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            LOG.e("mListenerPenType is null");
            return;
        }
        // Only the two rows are registered, so any click that is not on the trace row counts as
        // erase all. Tapping the option that is already active returns early with no callback.
        if (v.getId() == R.id.erase_trace_layout) {
            if (eraseType == 1) {
                return;
            }
            eraseType = 1;
        } else {
            if (eraseType == 2) {
                return;
            }
            eraseType = 2;
        }
        updateSelection();
        listener.eraseSelect(eraseType);
    }
}

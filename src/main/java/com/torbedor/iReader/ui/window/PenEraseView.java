/*
 * Embeds the same two erase options, trace erase (1) and erase all (2), as an inline LinearLayout
 * instead of a popup, and adds theming. The constructor inflates the layout into itself, finds the
 * views and wires the two rows' clicks, marks the current option, and then applies the dark or
 * light background, icon backgrounds and text colours. onClick updates eraseType, refreshes the
 * icons, and then notifies the EraseListener. A repeated tap on the active option does nothing.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PenEraseView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "PenTypeSelectMenu";

    /** 1: trace erase, 2: erase all. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERASETYPE {}

    public interface EraseListener {
        void eraseSelect(@ERASETYPE int eraseType);
    }


    public int eraseType;
    public LinearLayout eraseTraceLayout;
    public LinearLayout eraseAllLayout;
    public ImageView traceEraseIcon;
    public ImageView allEraseIcon;
    public EraseListener listener;

    public PenEraseView(Context context, int eraseType) {
        super(context);
        this.eraseType = eraseType;
        ViewGroup r = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pen_erase_selct_layout, this,
                true);
        findViews(r);
        updateSelection();
        // onThemeChange dereferences traceEraseIcon and allEraseIcon, so it must run after
        // findViews.
        onThemeChange();
    }

    /**
     * Applies one colour to each listed id that resolves to a TextView and skips ids that are
     * missing or not TextViews. An empty list returns before any resource lookup.
     */
    private void setTextColors(boolean isDarkMode, int... viewIds) {
        if (viewIds.length <= 0)
            return;

        int color = getResources()
                .getColor(isDarkMode ? R.color.color_80FFFFFF : R.color.menu_setting_text);
        for (int id : viewIds) {
            View view = findViewById(id);
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    public void setListenerPenType(EraseListener listener) {
        this.listener = listener;
    }

    private void findViews(View penSelect) {
        eraseTraceLayout = (LinearLayout) penSelect.findViewById(R.id.erase_trace_layout);
        eraseAllLayout = (LinearLayout) penSelect.findViewById(R.id.erase_all_layout);
        traceEraseIcon = (ImageView) penSelect.findViewById(R.id.iv_trace_erase);
        allEraseIcon = (ImageView) penSelect.findViewById(R.id.iv_all_erase);
        initListen();
    }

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
        // Any click other than the trace row is treated as erase all, since only the two rows have
        // this listener.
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

    /**
     * Reapplies the background, icon backgrounds and text colours from Util.isDarkMode(), so call
     * it again after a theme switch. Only the background container is null-checked; both icons
     * must already exist.
     */
    public void onThemeChange() {
        boolean isDarkMode = Util.isDarkMode();
        View background = findViewById(R.id.ll);
        if (background != null)
            background.setBackgroundDrawable(getResources().getDrawable(Util.isDarkMode() ? R.drawable.pen_type_selet_bg_dark : R.drawable.pen_type_selet_bg));
        traceEraseIcon.setBackgroundResource(isDarkMode ? R.drawable.select_trace_erase_dark : R.drawable.select_trace_erase);
        allEraseIcon.setBackgroundResource(isDarkMode ? R.drawable.select_all_erase_dark : R.drawable.select_all_erase);
        // Ids that are not in the inflated layout are skipped inside setTextColors.
        setTextColors(isDarkMode, R.id.tv_trace_erase_text, R.id.tv_range_erase_text, R.id.tv_all_erase_text);
    }
}

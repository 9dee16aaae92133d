/*
 * Top bar for bookshelf edit mode, with a close icon, a count title and an optional single-ok
 * icon. The constructors set orientation, background and the count strings. Child views are bound
 * only in onFinishInflate, so methods that use them need inflation first. The singleOkEnabled flag
 * gates single-ok behaviour: setSingleOk must come before setSingleOkListener, setSingleClose and
 * setCountText, or they skip the single-ok parts.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * desc   : 编辑模式顶部栏
 */

public class CloseHeadLayout extends LinearLayout implements OnThemeChangedListener {
    public ImageView closeView;
    public ImageView singleOkView;

    public TextView countView;
    public ViewGroup contentLayout;
    public View statusBarView;

    public String countFormat;
    public String countZeroText;
    public boolean singleOkEnabled;

    public CloseHeadLayout(Context context) {
        super(context);
        initView(context);
    }

    public CloseHeadLayout(Context context, AttributeSet attrs) {
        super(context);
        initView(context);
    }

    /**
     * Needs closeView, which onFinishInflate binds.
     */
    public void setCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setSingleOkListener(OnClickListener listener) {
        if (singleOkEnabled && singleOkView != null) {
            singleOkView.setOnClickListener(listener);
        }
    }

    /**
     * Example: a count of 0 or below shows countZeroText and hides single-ok. A count of 3 formats
     * countFormat with the string "3" and shows single-ok. Returns silently before inflation.
     */
    public void setCountText(int count) {
        if (countView == null) return;
        if (count < 1) {
            countView.setText(countZeroText);
            if (singleOkEnabled && singleOkView != null) {
                singleOkView.setVisibility(GONE);
            }
        } else {
            if (singleOkEnabled && singleOkView != null) {
                singleOkView.setVisibility(VISIBLE);
            }

            try {
                // The count is passed as a String, so the format must take it with %s. Any
                // exception during formatting is caught and ignored, and the previous text stays.
                countView.setText(String.format(countFormat, String.valueOf(count)));
                // When accessibility is on, a hover-enter event sent 100 ms later makes
                // accessibility services pick up the new count.
                if (Util.isAccessibilityEnabled(getContext())) {
                    countView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }, 100);
                }
            } catch (Exception e) {
            }
        }
    }

    public void setTitleText(CharSequence text) {
        countView.setText(text);
    }


    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        countFormat = getResources().getString(R.string.bookshelf_header_edit_count);
        countZeroText = getResources().getString(R.string.bookshelf_header_edit_count_zero);
        // Passing null still marks the bar clickable, so taps on it are consumed and do not reach
        // views beneath.
        setOnClickListener(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        statusBarView = findViewById(R.id.status_bar);
        closeView = (ImageView) findViewById(R.id.iv_close);
        countView = (TextView) findViewById(R.id.tv_count);
        HWRely.setHwChineseMediumFonts(countView);
        contentLayout = (ViewGroup) findViewById(com.huawei.hms.pay.R.id.content_layout);
        singleOkView = (ImageView) findViewById(R.id.img_single_ok);

        closeView.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));

        singleOkView.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));
    }

    /**
     * Changes the height on the existing LayoutParams, so the new value applies at the next layout
     * pass. Needs inflation.
     */
    public void setContentLayoutHeight(int height) {
        ViewGroup.LayoutParams param = contentLayout.getLayoutParams();
        param.height = height;
    }

    public void setStatusViewHeight(int height) {
        ViewGroup.LayoutParams param = statusBarView.getLayoutParams();
        param.height = height;
    }

    /**
     * Call this first; setSingleOkListener, setSingleClose and setCountText check the flag when
     * they run.
     */
    public void setSingleOk(boolean isSingleOk) {
        this.singleOkEnabled = isSingleOk;
    }

    /**
     * In single-ok mode the close icon gets this listener, replacing one set by
     * setCloseClickListener.
     */
    public void setSingleClose(OnClickListener listener) {
        if (singleOkEnabled && closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    /**
     * dayMode is not read; all colors come from the current theme and resources.
     */
    @Override
    public void onThemeChanged(boolean dayMode) {
        if (closeView != null) {
            closeView.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));
        }

        if (singleOkView != null) {
            singleOkView.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));
        }

        if (countView != null) {
            countView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
    }
}

/*
 * Single-line button, cut with an ellipsis at the end, whose minimum width and margins are
 * recomputed on every measure pass. By default the minimum width follows the screen size through
 * updatePadding. Once updateMinWidth has been called, its stored value is reused instead. Both
 * routes end in applyLayoutParams, which sets the minimum width, the width and the side and
 * vertical margins.
 */
package com.huawei.reader.hrwidget.view.empty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import unnamed.FontUtils;
import unnamed.MultiWindowUtils;
import unnamed.ResUtils;
import unnamed.ThreadPoolUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RegularEmuiButton extends Button {

    /**
     * -1 selects screen-based sizing; any other value is a fixed minimum width stored by
     * updateMinWidth.
     */
    public int minWidth = -1;

    public RegularEmuiButton(Context context) {
        super(context, null);
        initTextStyle();
    }

    public RegularEmuiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextStyle();
    }

    private void initTextStyle() {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        FontUtils.setHwChineseMediumFonts(this);
    }

    private void applyMinWidth(int minWidth) {
        setMinWidth(minWidth);
    }

    private void applyLayoutParams(final int minWidth, int width) {
        // The minimum width change is handed to ThreadPoolUtil.postToMain rather than set inline
        // during measurement.
        if (getMinWidth() != minWidth) {
            ThreadPoolUtil.postToMain(() -> applyMinWidth(minWidth));
        }
        ViewGroup.MarginLayoutParams layoutParams =
                ViewUtils.getLayoutParams(this, ViewGroup.MarginLayoutParams.class);
        if (layoutParams != null) {
            int sideMargin = ResUtils.getDimensionPixelSize(R.dimen.page_common_padding_start);
            int verticalMargin = ResUtils.getDimensionPixelSize(R.dimen.set_network_btn_margin_bottom);
            // A width of 0 means wrap content.
            int newWidth = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
            // Layout params are reassigned only when something differs, because setLayoutParams
            // requests a new layout and this runs from inside onMeasure.
            boolean changed = layoutParams.width != newWidth || layoutParams.leftMargin != sideMargin
                    || layoutParams.topMargin != verticalMargin || layoutParams.rightMargin != sideMargin
                    || layoutParams.bottomMargin != verticalMargin;
            layoutParams.width = newWidth;
            layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
            if (changed) {
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minWidth == -1) {
            updatePadding();
        } else {
            updateMinWidth(minWidth);
        }
    }

    public void updateMinWidth(int minWidth) {
        // -1 is mapped to 0 so the stored value never equals the sentinel and onMeasure keeps
        // taking the fixed-width branch.
        minWidth = minWidth == -1 ? 0 : minWidth;
        this.minWidth = minWidth;
        applyLayoutParams(minWidth, 0);
    }

    public void updatePadding() {
        // Resets the field to the sentinel; the local variable below shadows it.
        minWidth = -1;
        // With a 1200 px display the minimum width is 600 px. On a landscape tablet it drops to
        // 400 px, or in multi-window mode it stays 600 px and the width becomes 1200 minus twice
        // the side padding.
        int minWidth = ScreenUtils.getDisplayMetricsWidth() / 2;
        int width = 0;
        if (ScreenUtils.isTablet() && ScreenUtils.isLandscape()) {
            if (MultiWindowUtils.isInMultiWindowMode()) {
                width = ScreenUtils.getDisplayMetricsWidth() - ResUtils.getDimensionPixelSize(R.dimen.page_common_padding_start) * 2;
            } else {
                minWidth = ScreenUtils.getDisplayMetricsWidth() / 3;
            }

        }
        applyLayoutParams(minWidth, width);
    }
}

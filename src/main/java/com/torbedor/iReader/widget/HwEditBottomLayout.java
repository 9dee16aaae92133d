/*
 * Builds an edit-mode bottom bar with select, delete and center text buttons, inflated from
 * cloud_edit_bottom_layout. Each button's click goes through one internal listener to whatever
 * listener the owner sets with setBottomClickListener. Construction inflates the layout, caches
 * the three TextViews and applies theme colors before it binds listeners. Theme changes repeat the
 * color pass on the background and on the select and delete labels.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class HwEditBottomLayout extends LinearLayout implements OnThemeChangedListener {
    /**
     * Owner-supplied target for all three button clicks. While it is null, clicks are dropped.
     */
    public View.OnClickListener bottomClickListener;

    public View contentView;
    public TextView selectTv;
    public TextView deleteTv;
    public TextView centerTv;

    public HwEditBottomLayout(Context context) {
        this(context, null);
    }

    public HwEditBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwEditBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // internalClickListener is a field initializer, which Java runs once super() returns and
        // before this body, so it is already non-null when init binds it.
        init(context);
    }

    private void init(Context context) {
        inflateView(context);
        // Must follow inflateView, because bindClickListeners calls setOnClickListener on
        // selectTv, deleteTv and centerTv without null checks, and those fields are only assigned
        // while inflating.
        bindClickListeners();
        // swallow clicks so they don't reach views below
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void inflateView(Context context) {
        // With this as the root, inflate attaches the layout's children to this LinearLayout and
        // returns this, so contentView is the bar itself.
        contentView = inflate(context, R.layout.cloud_edit_bottom_layout, this);
        int bgColor = ThemeManager.getInstance().getColor(R.color.color_F1F3F5);

        contentView.setBackgroundColor(bgColor);
        // Each field is assigned inside the font call, so it is cached and styled in one step. The
        // layout must contain all three ids.
        HWRely.setHwChineseMediumFonts(selectTv = (TextView) contentView.findViewById(R.id.bottom_select_id));
        HWRely.setHwChineseMediumFonts(deleteTv = (TextView) contentView.findViewById(R.id.bottom_delete_id));
        HWRely.setHwChineseMediumFonts(centerTv = (TextView) contentView.findViewById(R.id.bottom_center_id));
        int textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
        // Both labels' top drawables share one filter instance. SRC_ATOP keeps each icon's alpha
        // shape and paints it in the text color.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        applyTextColor(R.id.bottom_delete_id, textColor, porterDuffColorFilter);
        applyTextColor(R.id.bottom_select_id, textColor, porterDuffColorFilter);
    }

    /**
     * Sets the label color. The top compound drawable (index 1: left, top, right, bottom) is
     * tinted only in dark theme. In light theme any filter already on it is cleared. The center
     * label is never passed here.
     */
    private void applyTextColor(int id, int color, ColorFilter porterDuffColorFilter) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            textView.setTextColor(color);
            if (textView.getCompoundDrawables()[1] != null) {
                if (ThemeManager.getInstance().isDarkTheme()) {
                    textView.getCompoundDrawables()[1].mutate().setColorFilter(porterDuffColorFilter);
                } else {
                    textView.getCompoundDrawables()[1].mutate().clearColorFilter();
                }
            }
        }
    }

    private void bindClickListeners() {
        selectTv.setOnClickListener(internalClickListener);
        deleteTv.setOnClickListener(internalClickListener);
        centerTv.setOnClickListener(internalClickListener);
    }

    /**
     * One dispatcher serves all three buttons, and the owner tells them apart by the View passed
     * in, for example by comparing it to getDeleteTv(). bottomClickListener is read at click time,
     * so a listener set after construction still takes effect.
     */
    public OnClickListener internalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomClickListener != null) {
                bottomClickListener.onClick(v);
            }

        }
    };

    public TextView getCenterTv() {
        return centerTv;
    }

    public TextView getDeleteTv() {
        return deleteTv;
    }

    public TextView getSelectTv() {
        return selectTv;
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        // The isDarkTheme argument is not read, because applyTextColor asks ThemeManager directly
        // which theme is on.
        contentView.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_main_tab_bg));
        int textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        applyTextColor(R.id.bottom_delete_id, textColor, porterDuffColorFilter);
        applyTextColor(R.id.bottom_select_id, textColor, porterDuffColorFilter);
    }

    public void setBottomClickListener(OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    public void setCenterGone() {
        centerTv.setVisibility(View.GONE);
    }

    public void setCenterText(String string) {
        if (centerTv != null) {
            centerTv.setText(string);
        }
    }

    public void setDeleteGone() {
        deleteTv.setVisibility(View.GONE);
        // The cast requires centerTv's params to be LinearLayout.LayoutParams. The margin_l size
        // is written into the existing params object in place.
        LayoutParams layoutParams = (LayoutParams) centerTv.getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelSize(com.huawei.hms.sns.R.dimen.margin_l);
    }

    public void setSelectText(String string) {
        if (selectTv != null) {
            selectTv.setText(string);
        }
    }
}

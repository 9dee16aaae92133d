/*
 * Lays out a single-line title that takes the spare width, followed by a trailing icon that fires
 * a callback with no value when tapped. setAction installs an icon and its callback. disable swaps
 * in a tinted copy of an icon and drops the callback, so taps then do nothing. onMeasure fixes the
 * row height, whatever the content.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ResultCallback11;
import unnamed.ResUtils;
import unnamed.DimenUtils;
import unnamed.FontUtils;

/**
 * Title row with a trailing action icon.
 */
public class PendingTitleLayout extends LinearLayout implements View.OnClickListener {
    public HwTextView titleView;

    public ImageView iconView;

    public ResultCallback11<Void> actionCallback;

    public PendingTitleLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        setPadding(0, 0, 0, ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m));

        titleView = new HwTextView(context);
        titleView.setGravity(Gravity.START);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_harmony_a2_primary));
        titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b8_sub_title1));
        titleView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        FontUtils.setHwChineseMediumFonts(titleView);

        // Width 0 with weight 1 lets the title fill what the icon leaves and ellipsize at its end.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_m));
        addView(titleView, params);

        iconView = new ImageView(context);
        iconView.setOnClickListener(this);
        int iconPadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m);
        // Padding goes only on the left, which is why the icon's width below adds iconPadding to
        // its square size.
        iconView.setPadding(iconPadding, 0, 0, 0);
        int iconBackgroundSize = ResUtils.getDimensionPixelSize(context, R.dimen.hr_widget_search_ic_search_size);
        addView(iconView, iconBackgroundSize + iconPadding, iconBackgroundSize);
    }

    @Override
    public void onClick(View v) {
        if (v == iconView) {
            if (actionCallback != null) {
                // The callback is typed Void, so null is the only value passed.
                actionCallback.callback(null);
            }
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setAction(@DrawableRes int id, ResultCallback11<Void> callback) {
        iconView.setImageResource(id);
        actionCallback = callback;
    }

    public void disable(@DrawableRes int id) {
        Drawable icon = ResUtils.getDrawable(iconView.getContext(), id);
        if (icon != null) {
            // mutate gives this drawable its own state, so the tint does not alter other drawables
            // loaded from the same resource.
            icon = icon.mutate();
            DrawableCompat.setTint(icon, ResUtils.getColor(iconView.getContext(), R.color.reader_harmony_a4_tertiary));
        }
        // If no drawable was returned, null is set here, which clears the icon.
        iconView.setImageDrawable(icon);
        actionCallback = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an exact hot-area height, so the row height
        // stays the same whatever the title's text size.
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(ResUtils.getDimensionPixelSize(R.dimen.reader_icon_hot_area_height), MeasureSpec.EXACTLY));
    }
}

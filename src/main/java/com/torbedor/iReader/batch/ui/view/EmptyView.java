/*
 * Shows a full-size empty-state placeholder: one centered TextView whose top compound drawable is
 * a 72 dp icon, tinted gray in dark mode. onThemeChanged reapplies the text color and the
 * dark-mode tint. setText replaces the message only when it is given non-empty text.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

/**
 * 数据为空的视图
 */
public class EmptyView extends RelativeLayout implements OnThemeChangedListener {

    public ImageView iconView;
    public TextView textView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int iconWidth = Util.dipToPixel(context, 72);

        textView = new TextView(context);
        textView.setId(R.id.id_download_empty);
        // The tint is chosen here from the current mode and updated later by onThemeChanged. A
        // null filter leaves the icon in its own colors.
        Drawable mellowDrawable = ContextCompat.getDrawable(context, R.drawable.icon_download_empty);
        mellowDrawable.setColorFilter(Util.isDarkMode()? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        // Explicit bounds, 72 dp square, are needed for setCompoundDrawables to draw the icon.
        mellowDrawable.setBounds(0, 0, iconWidth, iconWidth);
        textView.setCompoundDrawables(null, mellowDrawable, null, null);
        textView.setCompoundDrawablePadding(Util.dipToPixel(context,16));
        RelativeLayout.LayoutParams  layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the center-in-parent rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textView.setTextColor(getResources().getColor(R.color.color_33000000));
        addView(textView);
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        if (textView != null) {
            textView.setTextColor(Util.getColor(R.color.color_33000000));
            // Index 1 is the top drawable set in initView. The tint follows Util.isDarkMode()
            // rather than the isDark argument.
            Drawable drawable = textView.getCompoundDrawables()[1];
            if (drawable != null) {
                drawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
            }
        }
    }

    public void setText(String text) {
        // Null or empty text is ignored, leaving the previous message in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }
}

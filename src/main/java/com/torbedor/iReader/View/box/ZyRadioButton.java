/*
 * Settings row with a title, an optional description and a radio button, inflated with fixed
 * padding and a dark-mode background. setChecked ties the checked state to the enabled state and
 * to the interactive flag; while that flag is false, onInterceptTouchEvent takes every touch away
 * from the children. onThemeChanged re-applies the background and text colors for the current
 * mode.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

public class ZyRadioButton extends RelativeLayout implements OnThemeChangedListener {
    public TextView titleView;
    public TextView descriptionView;
    public RadioButtonCompat radioButton;
    public RelativeLayout rootLayout;
    /**
     * False until setChecked(true), so a new row intercepts all touches even if the attributes
     * marked it checked.
     */
    public boolean interactive;

    public ZyRadioButton(Context context) {
        this(context, null);
    }

    public ZyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.zy_custom_radio_btn, this, true);
        // Padding is 12dp left, 17dp top and bottom and 0 right, converted to pixels.
        int left_11 = Util.dipToPixel2(12);
        int top = Util.dipToPixel2(17);
        int right = 0;
        int bottom = top;
        setPadding(left_11, top, right, bottom);
        setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.zy_custom_switch_dark : R.drawable.zy_custom_switch));
        // The root is this view, so onThemeChanged updates this row's own background.
        rootLayout = this;
        titleView = findViewById(R.id.zy_radio_title);
        descriptionView = findViewById(R.id.zy_radio_description);
        radioButton = findViewById(R.id.zy_radio_btn);
        // Attribute indices used: 0 initial checked state, 1 description, 2 title.
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.zy_radio_button);
        if (a != null) {
            String title = a.getString(2);
            if (!TextUtils.isEmpty(title)) {
                HWRely.setHwChineseMediumFonts(titleView);
                titleView.setText(title);
                titleView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_D8FFFFFF : R.color.color_common_text_primary_E6));
            }

            boolean isOpen = a.getBoolean(0, false);
            // The initial checked state is set on the button only; interactive and the enabled
            // state are left unchanged.
            radioButton.setChecked(isOpen);

            String description = a.getString(1);
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(description);
                descriptionView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color));
            } else {
                descriptionView.setVisibility(GONE);
            }

            a.recycle();
        }
    }

    public void setChecked(boolean checked) {
        // Unchecking also disables the button and blocks touches, so a cleared row can only be
        // checked again from code.
        interactive = checked;
        if (null != radioButton) {
            radioButton.setEnabled(checked);
            radioButton.setChecked(checked);
        }
    }

    public boolean isChecked() {
        return radioButton == null ? false : radioButton.isChecked();
    }

    /**
     * 主题修改实现的方法
     *
     * @param skinMode
     */
    @Override
    public void onThemeChanged(boolean skinMode) {
        if (rootLayout != null) {
            rootLayout.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.zy_custom_switch_dark : R.drawable.zy_custom_switch));
        }
        if (titleView != null) {
            titleView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_D8FFFFFF : R.color.color_common_text_primary_E6));
        }
        if (descriptionView != null) {
            descriptionView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color));
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!interactive) {
            // Returning true claims the whole gesture for this view, so the radio button and texts
            // receive no touch.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}

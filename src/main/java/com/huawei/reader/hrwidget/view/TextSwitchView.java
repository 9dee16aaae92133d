/*
 * Builds a row that pairs a description TextView with an HwSwitch, both inflated from a layout
 * into this LinearLayout. Every constructor ends in the three-argument one, which calls initView,
 * so both child fields are looked up before any other method can run. When XML attributes are
 * given, they set the gap between text and switch, the minimum height, and the text content,
 * color, size and medium weight. The check-state and track methods pass through to the switch and
 * do nothing when it was not found.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwswitch.widget.HwSwitch;

import unnamed.RtlUtils;
import unnamed.CastUtils;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;

/**
 * TextSwitchView
 *
 */

public class TextSwitchView extends LinearLayout {
    public TextView textDesc;

    public HwSwitch pushSwitch;

    public TextSwitchView(Context context) {
        this(context, null);
    }

    /**
     * Returns false instead of throwing when the switch was not found in the inflated layout.
     */
    public boolean getCheck() {
        return pushSwitch != null ? pushSwitch.isChecked() : false;
    }

    public void setCheck(boolean checked) {
        if (pushSwitch != null) {
            pushSwitch.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is only logged, so this method cannot clear a listener that is already
        // set.
        if (pushSwitch == null || listener == null) {
            AppLog.w("HRWidget_TextSwitchView", "setOnCheckedChangeListener hwSwitch or listener is null");
            return;
        }
        pushSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * set desc
     *
     * @param text description text
     */
    public void setText(String text) {
        TextViewUtils.setText(textDesc, text);
    }

    public void setTrackResource(@DrawableRes int resId) {
        if (pushSwitch != null) {
            pushSwitch.setTrackResource(resId);
        }
    }

    private void initView(AttributeSet attributeSet) {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // lookups below search inside it.
        LayoutInflater.from(getContext())
                .inflate(R.layout.hrwidget_push_text_switch_view, this);

        textDesc = (TextView) ViewUtils.findViewById(this, R.id.tv_desc);
        pushSwitch = (HwSwitch) ViewUtils.findViewById(this, R.id.push_mode_switch);
        // Without attributes (the one-argument constructor passes null), the layout's own styling
        // stays as inflated.
        if (attributeSet != null) {
            int viewMinHeight;
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.TextSwitchView);
            int middleMargin = typedArray.getDimensionPixelSize(R.styleable.TextSwitchView_middleMargin,
                    ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_m));
            LinearLayout.LayoutParams textParams = CastUtils.cast(textDesc.getLayoutParams(), LayoutParams.class);
            // The margin is applied only when the text view has LinearLayout params; otherwise the
            // gap is left as the layout defines it.
            if (textParams != null) {
                // The gap goes on the side facing the switch: the left margin under right-to-left
                // layout, the right margin otherwise.
                if (RtlUtils.isDirectionRTL()) {
                    textParams.leftMargin = middleMargin;
                } else {
                    textParams.rightMargin = middleMargin;
                }
            }
            // Falls back to the sub_tab_height dimension when the attribute is absent.
            viewMinHeight = typedArray.getDimensionPixelSize(R.styleable.TextSwitchView_viewMinHeight,
                    ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.sub_tab_height));
            setMinimumHeight(viewMinHeight);
            TextViewUtils.setText(textDesc, typedArray.getString(R.styleable.TextSwitchView_descContent));
            textDesc.setTextColor(typedArray.getColor(R.styleable.TextSwitchView_descColor,
                    ResourceUtils.getColor(getContext(), R.color.reader_harmony_a2_primary)));
            // getDimensionPixelSize returns pixels, so the size is set with COMPLEX_UNIT_PX to
            // keep it from being scaled a second time as sp.
            textDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(
                            R.styleable.TextSwitchView_descSize, ResourceUtils.getDimensionPixelSize(getContext(),
                                    R.dimen.reader_text_size_b10_sub_title3)));
            // Medium font is opt-in; it defaults to false when the attribute is missing.
            if (typedArray.getBoolean(R.styleable.TextSwitchView_descMediumFont, false)) {
                FontUtils.setHwChineseMediumFonts(textDesc);
            }
            // Recycling returns the TypedArray to the system, so it must come after the last read
            // above.
            typedArray.recycle();
        }
    }


    public TextSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSwitchView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so getContext is ready for inflation and resource lookups.
        initView(attrs);
    }
}

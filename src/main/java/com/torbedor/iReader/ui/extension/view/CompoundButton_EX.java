package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * A checkable text button (no check mark): used for "apply / applied" style toggles in lists.
 * setColorStateList() gives it the theme's text colours, accent while unchecked (an action is
 * offered) and tertiary once checked (done).
 */
public class CompoundButton_EX extends AppCompatCheckBox {

    public CompoundButton_EX(Context context) {
        this(context, null);
    }

    public CompoundButton_EX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        HWRely.setHwChineseMediumFonts(this);
    }

    public void setColorStateList() {
        int checked = Util.getColor(R.color.color_common_text_tertiary);
        int normal = Util.getColor(R.color.color_common_text_accent);
        setColorStateList(checked, normal);
    }

    public void setColorStateList(int checkedColor, int normalColor) {
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{checkedColor, normalColor});
        setTextColor(colors);
    }
}

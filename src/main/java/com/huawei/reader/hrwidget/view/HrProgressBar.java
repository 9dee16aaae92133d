/*
 * Subclass of HwProgressBar that adds no behaviour; its three constructors only forward context,
 * attributes and default style to the parent.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

public class HrProgressBar extends HwProgressBar {

    public HrProgressBar(Context context) {
        super(context);
    }

    public HrProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HrProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

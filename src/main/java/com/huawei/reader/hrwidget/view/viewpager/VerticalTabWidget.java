/*
 * A TabWidget laid out vertically whose children, as each is added through addView(View), get
 * wrap-content width and height in place of any layout params they carried.
 */
package com.huawei.reader.hrwidget.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

public class VerticalTabWidget extends TabWidget {

    public VerticalTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child) {
        child.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(child);
    }
}

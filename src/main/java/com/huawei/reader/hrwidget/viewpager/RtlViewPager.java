package com.huawei.reader.hrwidget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that knows whether it is laid out right to left, so that its subclasses can turn the
 * swipe direction and the page order around for RTL languages.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Direction the pages were last laid out for: 1 right to left, 0 left to right. Subclasses
     * compare it in onRtlPropertiesChanged and refresh the adapter when it flips.
     */
    public int rtlDirection;

    public RtlViewPager(@NonNull Context context) {
        super(context);
    }

    public RtlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true when the resolved layout direction is right to left.
     */
    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }
}

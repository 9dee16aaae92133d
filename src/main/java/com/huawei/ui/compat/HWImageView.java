/*
 * An AppCompatImageView whose three constructors chain into one, so creation from code or from
 * layout inflation reaches the three-argument super constructor, with default style attribute 0
 * unless given.
 */
package com.huawei.ui.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class HWImageView extends AppCompatImageView {
    public HWImageView(Context context) {
        this(context, null);
    }

    public HWImageView(Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public HWImageView(Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }
}

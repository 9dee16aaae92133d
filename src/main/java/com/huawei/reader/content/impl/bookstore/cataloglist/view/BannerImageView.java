/*
 * Subclass of CustomImageView with only pass-through constructors, which BannerItemView uses as
 * its banner image.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.reader.hrwidget.view.CustomImageView;

/**
 * 顶部轮播的封面
 */
public class BannerImageView extends CustomImageView {
    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

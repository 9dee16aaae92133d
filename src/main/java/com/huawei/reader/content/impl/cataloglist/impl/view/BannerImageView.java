/*
 * Banner image that picks its placeholder from its aspect ratio each time a load is prepared,
 * after the base class has done its own preparation.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;

import unnamed.NumberUtils;

/**
 * 广告图片
 *
 */
public class BannerImageView extends CustomImageView {
    public BannerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BannerImageView(Context context) {
        super(context);
    }

    @Override
    public void prepareForLoad() {
        super.prepareForLoad();

        final float aspectRatio = getAspectRatio();
        // Ratios 0 and 1.7 share the first banner placeholder, and 2.47 gets the second. Any other
        // ratio, for example 1.5, falls back to a plain color. NumberUtils.isEqual is used for
        // these float compares.
        if (NumberUtils.isEqual(aspectRatio, 0) || NumberUtils.isEqual(aspectRatio, 1.7F)) {
            setImageResource(R.drawable.hrwidget_default_cover_banner);
        } else if (NumberUtils.isEqual(aspectRatio, 2.47F)) {
            setImageResource(R.drawable.hrwidget_default_cover_banner2);
        } else {
            setImageResource(R.color.content_picture_default);
        }
    }
}

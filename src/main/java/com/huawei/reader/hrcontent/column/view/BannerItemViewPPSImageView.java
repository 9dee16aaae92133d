/*
 * An image view for PPS banners that picks its placeholder by aspect ratio and fit-centers each
 * loaded bitmap through a single transformation.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FitCenterTransformation;
import unnamed.FloatUtils;
import unnamed.ImageTransformConfig;

/**
 * ImageView for the PPS banner item, its default cover depends on the aspect ratio.
 *
 **/
public class BannerItemViewPPSImageView extends CustomImageView implements ImageTransformConfig {
    public BannerItemViewPPSImageView(Context context) {
        super(context);
    }

    public BannerItemViewPPSImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyDefaultCover() {
        // The base default is applied first and then replaced here by a resource chosen from the
        // ratio.
        super.applyDefaultCover();

        float aspectRatio = getAspectRatio();

        // A ratio of 0 (unset) or 1.7 gets the first banner cover and 2.33 gets the second. Any
        // other ratio, such as 2.0, gets a plain color.
        if (FloatUtils.isEqual(aspectRatio, 0) || FloatUtils.isEqual(aspectRatio, 1.7f)) {
            setImageResource(R.drawable.hrwidget_default_cover_banner);
        } else if (FloatUtils.isEqual(aspectRatio, 2.33f)) {
            setImageResource(R.drawable.hrwidget_default_cover_banner2);
        } else {
            setImageResource(R.color.content_picture_default);
        }
    }

    @Override
    public List<BitmapTransformation> transform() {
        // A new one-element list is built on each call, holding only the fit-center
        // transformation.
        List<BitmapTransformation> bitmapTransformations = new ArrayList<>(1);

        bitmapTransformations.add(new FitCenterTransformation());

        return bitmapTransformations;
    }

}

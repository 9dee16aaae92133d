/*
 * Banner image view that picks its default cover by aspect ratio, and loads images with a single
 * fit-center transformation and no transition options.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FitCenterTransformation;
import unnamed.FloatUtils;
import unnamed.ImageTransformConfig;

public class PPSBannerCustomImageView extends CustomImageView implements ImageTransformConfig {
    public PPSBannerCustomImageView(Context context) {
        super(context);
    }

    @Override // com.huawei.reader.hrwidget.view.CustomImageView
    public void applyDefaultCover() {
        super.applyDefaultCover();
        float aspectRatio = getAspectRatio();
        // A ratio of 0 or 1.7 uses the first banner drawable and 2.33 uses the second. Any other
        // ratio, such as 2.0, falls back to a plain color resource.
        setImageResource((FloatUtils.isEqual(aspectRatio, 0.0f) || FloatUtils.isEqual(aspectRatio, 1.7f)) ? R.drawable.hrwidget_default_cover_banner : FloatUtils.isEqual(aspectRatio, 2.33f) ? R.drawable.hrwidget_default_cover_banner2 : R.color.content_picture_default);
    }

    @Override // unnamed.ImageTransformConfig
    public List<BitmapTransformation> transform() {
        // A one-element list, so loaded images are fitted with FitCenterTransformation only.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new FitCenterTransformation());
        return arrayList;
    }

    @Override // unnamed.ImageTransformConfig
    public TransitionOptions transition() {
        // Null here supplies no transition options for the load.
        return null;
    }

    public PPSBannerCustomImageView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

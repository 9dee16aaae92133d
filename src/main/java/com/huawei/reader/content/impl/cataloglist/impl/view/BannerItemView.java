/*
 * Wraps one BannerImageView in a frame to form a single banner page. The constructor adds the
 * image at full width with wrap-content height, then gives it a fixed id and rounded corners. The
 * two setters pass the aspect ratio and the URL straight to the image. onMeasure sizes the frame
 * from the image plus padding, so the image decides the item's height.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;

import unnamed.ResourceUtils;

/**
 * 阅读频道的每一个广告
 *
 */
public class BannerItemView extends FrameLayout {
    /**
     * 图片视图
     */
    public CustomImageView imageView;

    public BannerItemView(@NonNull Context context) {
        this(context, null);
    }

    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The field is typed as CustomImageView but holds a BannerImageView, so its
        // aspect-ratio-based placeholder applies to every banner item.
        imageView = new BannerImageView(context);
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView.setId(R.id.content_banner_image_view_id);
        imageView.setCornerRadius(ResourceUtils.getDimensionPixelSize(R.dimen.reader_radius_m));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The base measure has to run first so the image has a measured size. The frame then
        // reports exactly that size plus its own padding: a 300x176 image with 12 px start and end
        // padding gives 324x176.
        setMeasuredDimension(imageView.getMeasuredWidth() + getPaddingStart() + getPaddingEnd(),
            imageView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    /**
     * 设置比例
     *
     * @param aspectRatio 宽高比
     */
    public void setAspectRatio(float aspectRatio) {
        imageView.setAspectRatio(aspectRatio);
    }

    /**
     * 设置图片地址，应用于 {@link BannerImageView}
     *
     * @param url 图片url地址
     */
    public void setImageUrl(String url) {
        imageView.setImageUrl(url);
    }
}

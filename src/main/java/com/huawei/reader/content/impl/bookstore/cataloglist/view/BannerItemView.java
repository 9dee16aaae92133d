/*
 * A single banner page: a frame holding a corner-rounded BannerImageView, whose aspect ratio is
 * set in fillData, plus an optional centered progress bar for loading. fillData stores the
 * reporter and item that onExposure and onGetIdentification read later. Before the first bind,
 * exposure reports nothing and the identification is null. onMeasure sizes the frame to the image
 * plus padding.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.LoadingView;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BannerItemView extends FrameLayout implements ExposureUtil.ExposureSupport, LoadingView {

    /** 顶部轮播的子元素 */
    public CustomImageView bannerImage;

    /** 曝光相关的回调 */
    public ContentAdapterParams exposureReporter;

    /** 本条banner的具体信息 */
    public SimpleItem item;

    /** 加载视图 */
    public HwProgressBar loadingBar;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BannerItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性
     */
    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        bannerImage = new BannerImageView(context);
        // The image takes the parent's width while its height wraps, so the ratio passed to
        // setAspectRatio in fillData is left to shape it.
        addView(bannerImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerImage.setId(R.id.content_banner_image_view_id);
        bannerImage.setCornerRadius(ResUtils.getDimensionPixelSize(R.dimen.reader_radius_l));
    }

    /**
     * 刷新轮播字段
     * @param exposureReporter 曝光回调
     * @param item 本条banner的数据
     * @param ratio 宽高比
     */
    public void fillData(@NonNull ContentAdapterParams exposureReporter, @NonNull SimpleItem item, float ratio) {
        this.exposureReporter = exposureReporter;
        this.item = item;
        bannerImage.setAspectRatio(ratio);
        bannerImage.setImageUrl(item.getPicUrl());
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord params) {
        if (exposureReporter != null) {
            exposureReporter.reportExposure(params, this.item);
        }
    }

    @Override
    public CharSequence onGetIdentification() {
        return item == null ? null : item.getName();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The frame takes exactly the image's measured size plus its own padding, so other
        // children such as the loading bar never enlarge it.
        setMeasuredDimension(bannerImage.getMeasuredWidth() + getPaddingStart() + getPaddingEnd(),
                bannerImage.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void addLoading(@NonNull Context context) {
        // The bar is created once and later calls only make it visible again, so repeated
        // addLoading calls never stack bars.
        if (loadingBar == null) {
            loadingBar = new HwProgressBar(context);

            loadingBar.setLayoutParams(
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            addView(loadingBar);
        } else {
            ViewUtils.setVisibility(loadingBar, VISIBLE);
        }
    }

    @Override
    public void clearLoading() {
        // The bar is only hidden and stays in the hierarchy for reuse. Nothing happens if
        // addLoading never ran.
        if (loadingBar != null) {
            ViewUtils.setVisibility(loadingBar, GONE);
        }
    }
}

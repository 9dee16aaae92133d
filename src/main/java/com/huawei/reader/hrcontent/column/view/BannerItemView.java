/*
 * Shows one banner element as a rounded image whose height follows the given aspect ratio, and
 * reports its exposure through the reporter held by the element's column state. fillData stores
 * the element, and the exposure and identification callbacks read it later, so before the first
 * fillData they report nothing and return null. showLoading adds a centered progress bar on its
 * first call and only re-shows it after that, while clearLoading hides it.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.BannerElement;
import unnamed.ColumnState;
import unnamed.ExposureReporter;
import unnamed.ExposureUtil;
import unnamed.LoadingView2;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Banner视图
 *
 **/
public class BannerItemView extends FrameLayout implements LoadingView2, ExposureUtil.ExposureSupport {
    public final CustomImageView imageView;

    public HwProgressBar progressBar;

    public BannerElement itemData;

    public BannerItemView(@NonNull Context context) {
        this(context, null);
    }

    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        imageView = new CustomImageView(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the image spans the item
        // and its height comes from the aspect ratio.
        addView(imageView, -1, -2);
        imageView.setId(R.id.content_banner_image_view_id);
        imageView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l));
    }

    @Override
    public void clearLoading() {
        // The progress bar exists only after the first showLoading, so before that there is
        // nothing to hide.
        if (progressBar != null) {
            ViewUtils.setVisibility(progressBar, GONE);
        }
    }

    public void fillData(@NonNull BannerElement itemData, float aspectRatio) {
        // Kept so that onExposure and onGetIdentification can reach the bound element later.
        this.itemData = itemData;
        imageView.setAspectRatio(aspectRatio);
        imageView.setImageUrl(itemData.getCoverUrl());
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord record) {
        // Nothing is reported when no element is bound, or when it has no column state or
        // reporter.
        ColumnState columnParams = itemData == null ? null : itemData.getColumnParams();
        if (columnParams != null) {
            ExposureReporter<ColumnWrapper, ContentWrapper> exposureReporter =
                    columnParams.getExposureReporter();
            if (exposureReporter != null) {
                exposureReporter.reportExposure(record, columnParams.getColumnWrapper(),
                        itemData.getContentWrapper());
            }
        }
    }

    @Override
    public CharSequence onGetIdentification() {
        return itemData == null ? null : itemData.getName();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size is replaced by the image's size plus padding, so the progress bar
        // never changes the item size; for example, a 300x128 image with 8 px padding on each side
        // gives 316x144.
        setMeasuredDimension(
                imageView.getMeasuredWidth() + getPaddingStart() + getPaddingEnd(),
                imageView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void showLoading() {
        // Only the first call creates and adds the bar, so repeated calls never stack more than
        // one progress bar.
        if (progressBar == null) {
            progressBar = new HwProgressBar(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(layoutParams);
            addView(progressBar);
        } else {
            ViewUtils.setVisibility(progressBar, VISIBLE);
        }
    }
}

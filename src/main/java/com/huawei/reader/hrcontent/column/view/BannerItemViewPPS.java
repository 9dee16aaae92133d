/*
 * Shows a banner element that carries a PPS native ad as a rounded image, with an ad label at the
 * top end and a one-line title next to it. fillData stores the element and loads the ad's first
 * image. Only when that load finishes, whether it succeeds or fails, are the label and title shown
 * and the ad registered with the three child views and a click listener. Exposure and click each
 * send a V028Event built from the advert's external id, the banner ad type and the banner
 * position. The two differ in action type and in how the show time is measured. The exposure
 * thresholds come from ExposureConfigUtil through getValidRatio and getValidDurationInMillis.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.Advert;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AdPosition;
import unnamed.AdType2;
import unnamed.AnalysisReporter;
import unnamed.AppLog2;
import unnamed.BannerElement;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DimenUtils;
import unnamed.ExposureConfigUtil;
import unnamed.ExposureUtil;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * PPS Banner视图
 *
 **/
public class BannerItemViewPPS extends com.huawei.openalliance.ad.views.PPSNativeView implements
        ExposureUtil.ExposureSupport {
    /**
     * Read once when the class loads and shared by every instance.
     */
    public static final float MIN_EXPOSED_RATIO =
            ExposureConfigUtil.getMinPpsExposedRatio();

    public static final long MIN_EXPOSED_TIME =
            ExposureConfigUtil.getMinPpsExposedTimeStatistics();

    public final BannerItemViewPPSImageView imageView;

    public final TextView labelView;

    public final TextView titleView;

    /**
     * These views are passed to register, so they are the views tied to the native ad.
     */
    public final List<View> childViews = new ArrayList<>();

    public BannerElement itemData;

    public BannerItemViewPPS(@NonNull Context context) {
        super(context);

        imageView = new BannerItemViewPPSImageView(context);
        // The image fills the width (-1), and its height wraps (-2), following the aspect ratio.
        addView(imageView, -1, -2);
        imageView.setId(R.id.content_pps_banner_image_view_id);
        imageView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l));

        labelView = new TextView(context);
        labelView.setText(ResUtils.getString(context, R.string.content_advert_label));
        labelView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_auto_fit_min_size_new));
        labelView.setId(R.id.tv_name);
        labelView.setTextColor(ResUtils.getColor(context, R.color.white_90_opacity));
        labelView.setBackground(ResUtils.getDrawable(context, R.drawable.content_ad_banner_tv_shape));
        labelView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        addView(labelView);

        // The rules pin the label to the parent's end edge, with ms margins on the top and end.
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelLayoutParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        labelLayoutParams.topMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        labelView.setLayoutParams(labelLayoutParams);

        titleView = new TextView(context);
        TxtBreakHyphenationUtils.setTxtReadingArea(titleView);
        titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b16_caption3));
        // With one line and an end ellipsis, a long ad title is cut short and does not wrap.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ResUtils.getColor(context, R.color.white_86_opacity));
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        addView(titleView);

        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.setMarginStart(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        titleViewLayoutParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        titleViewLayoutParams.topMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_m);
        // Placing the title at the start of the label keeps a long title ending before the label,
        // so the two never overlap.
        titleViewLayoutParams.addRule(RelativeLayout.START_OF, labelView.getId());
        titleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        titleView.setLayoutParams(titleViewLayoutParams);

        childViews.add(imageView);
        childViews.add(labelView);
        childViews.add(titleView);
    }

    /**
     * Supplies the PPS-specific minimum exposure duration in place of the general one.
     */
    @Override
    public Long getValidDurationInMillis() {
        return MIN_EXPOSED_TIME;
    }

    @Override
    public Float getValidRatio() {
        return MIN_EXPOSED_RATIO;
    }

    /**
     * 上报大海豚曝光事件
     *
     * @param record 曝光触发时间的记录
     */
    @Override
    public void onExposure(ExposureUtil.ExposureRecord record) {
        // The event needs all three of the bound element, its advert and its native ad; if any is
        // missing, the code falls through to the warning.
        if (itemData != null) {
            Advert advert = itemData.getContentWrapper().getAdvert();

            if (advert != null) {
                INativeAd nativeAd = itemData.getNativeAd();

                if (nativeAd != null) {
                    V028Event analysisEvent = new V028Event(advert.getExtAdId(), AdType2.BANNER.getAdType(),
                            AdPosition.BANNER.getAdKeyWord(), ActionType.EXPOSURE.getActionType());
                    // The show time is the record's end minus its start. A zero or negative span
                    // leaves it unset; for example, start 1000 and end 3500 give "2500".
                    long timeCount = record.getEndTime() - record.getStartTime();
                    if (timeCount > 0) {
                        analysisEvent.setShowTime(String.valueOf(timeCount));
                    }
                    analysisEvent.setAdTitle(nativeAd.getTitle());
                    AnalysisReporter.onReportV028PPSAd(analysisEvent);
                    // The return skips the warning below, so the warning is logged only when
                    // reporting could not happen.
                    return;
                }
            }
        }

        AppLog2.w("Content_BannerItemViewPPS",
                "reportPPSShow itemData is null or advert is null or nativeAd is null");
    }

    @Override
    public CharSequence onGetIdentification() {
        return itemData == null ? null : itemData.getName();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(
                imageView.getMeasuredWidth() + getPaddingStart() + getPaddingEnd(),
                imageView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    /**
     * 根据数据源初始化控件
     *
     * @param data         数据源
     * @param aspectRatio  宽高比
     */
    public void fillData(@NonNull BannerElement data, float aspectRatio) {
        // The element is stored even without a native ad, so identification still works, and
        // exposure then only logs its warning.
        itemData = data;
        INativeAd nativeAd = data.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        // Only the first image info is used. When it is absent or its URL is empty, nothing loads
        // and the ad is never bound or made clickable.
        ImageInfo imageInfo = CollectionUtils.getListElement(nativeAd.getImageInfos(), 0);
        if (imageInfo != null && !StringUtils4.isEmpty(imageInfo.getOriginalUrl())) {
            imageView.setAspectRatio(aspectRatio);
            // Binding waits for the image load callback, so the title and the ad registration
            // follow the image.
            loadBannerImage(imageInfo.getOriginalUrl(),
                    (result) -> bindNativeAd(nativeAd, result));
        }
    }

    /**
     * 为大海豚数据配置点击事件
     *
     * @param nativeAd 大海豚数据
     */
    private void bindNativeAd(INativeAd nativeAd, Void result) {
        titleView.setText(nativeAd.getTitle());
        // Registers the ad with the image, label and title collected in the constructor.
        register(nativeAd, childViews);
        setIsCustomDislikeThisAdEnabled(true);
        setChoiceViewPosition(3);
        // Clicks on the registered ad are reported through onAdClick.
        setOnNativeAdClickListener(this::onAdClick);
    }

    /**
     * 设置banner图片地址
     *
     * @param imageUrl 图片地址
     * @param callback 图片加载完成的回调
     */
    private void loadBannerImage(String imageUrl, ResultCallback11<Void> callback) {
        // The label and title stay hidden while the image loads. Both outcomes make them visible
        // and invoke the callback, so the ad is bound even when the load fails.
        ViewUtils.setVisibility(labelView, View.INVISIBLE);
        ViewUtils.setVisibility(titleView, View.INVISIBLE);

        imageView.setImageUrl(imageUrl, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap result) {
                AppLog2.i("Content_BannerItemViewPPS",
                        "setBannerImageUrl.loadImage onSuccess");
                ViewUtils.setVisibility(labelView, VISIBLE);
                ViewUtils.setVisibility(titleView, VISIBLE);
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void onFailure() {
                AppLog2.w("Content_BannerItemViewPPS",
                        "setBannerImageUrl.loadImage onFailure");
                ViewUtils.setVisibility(labelView, VISIBLE);
                ViewUtils.setVisibility(titleView, VISIBLE);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    private void onAdClick(View view) {
        reportClick();
    }

    /**
     * 上报大海豚点击事件
     */
    private void reportClick() {
        if (itemData != null) {
            Advert advert = itemData.getContentWrapper().getAdvert();

            if (advert != null) {
                INativeAd nativeAd = itemData.getNativeAd();

                if (nativeAd != null) {
                    V028Event analysisEvent = new V028Event(advert.getExtAdId(), AdType2.BANNER.getAdType(),
                            AdPosition.BANNER.getAdKeyWord(), ActionType.CLICK.getActionType());

                    // For a click, the show time runs from the exposure start that ExposureUtil
                    // recorded for this view until now; for example, a start of 10000 with the
                    // current time 14200 gives "4200". A zero or negative value is left unset.
                    long timeCount = System.currentTimeMillis() - ExposureUtil.getViewExposureStartTime(this);
                    if (timeCount > 0) {
                        analysisEvent.setShowTime(String.valueOf(timeCount));
                    }
                    analysisEvent.setAdTitle(nativeAd.getTitle());
                    AnalysisReporter.onReportV028PPSAd(analysisEvent);
                    return;
                }
            }
        }

        AppLog2.w("Content_BannerItemViewPPS",
                "reportPPSClick itemData is null or advert is null or nativeAd is null");
    }
}

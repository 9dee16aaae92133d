/*
 * Shows one native ad as a banner, with a rounded image, an ad label in the top-end corner and a
 * title beside it at the start. fillData stores the reporter, the item and the click listener,
 * then loads the ad's first image. When the load ends, whether it succeeded or not, the title is
 * set and the three views are registered with the ad. Clicks reach the PpsClickListener, and
 * exposures are built into V028Event records sent through AnalysisReporter. The view measures
 * itself as the banner image plus padding.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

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
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BannerAdapter;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AdPosition;
import unnamed.AdType2;
import unnamed.AnalysisReporter;
import unnamed.AppLog2;
import unnamed.BaseImageLoader;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.DimenUtils;
import unnamed.EventConfigDefaults;
import unnamed.ExposureConfigUtil;
import unnamed.ExposureUtil;
import unnamed.ResUtils;
import unnamed.ReaderImageUtils;
import unnamed.ResultCallback11;
import unnamed.SimpleItem;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PPSBannerItemView extends PPSNativeView implements ExposureUtil.ExposureSupport {
    /**
     * Both thresholds are read once when the class loads and are shared by all instances through
     * getValidRatio and getValidDurationInMillis.
     */
    public static final float MIN_EXPOSED_RATIO = ExposureConfigUtil.getMinPpsExposedRatio();
    public static final long MIN_EXPOSED_TIME = ExposureConfigUtil.getMinPpsExposedTimeStatistics();
    public TextView adLabel;
    public TextView titleView;
    public SimpleItem adItem;
    /**
     * Holds the image, the label and the title, in that order, and is handed to register when the
     * ad is bound.
     */
    public List<View> bannerViews = new ArrayList();
    public PPSBannerCustomImageView bannerImage;
    public BannerAdapter.PpsClickListener clickListener;
    public ContentAdapterParams exposureReporter;

    public PPSBannerItemView(@NonNull Context context) {
        super(context);
        this.bannerImage = new PPSBannerCustomImageView(context);
        // -1 makes the image full width and -2 makes its height wrap its content.
        addView(this.bannerImage, -1, -2);
        this.bannerImage.setId(R.id.content_pps_banner_image_view_id);
        this.bannerImage.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l));
        this.adLabel = new TextView(context);
        this.adLabel.setText(ResUtils.getString(context, R.string.content_advert_label));
        this.adLabel.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_auto_fit_min_size_new));
        // The title is placed START_OF this id below, so the id must be set before the title's
        // rules are built.
        this.adLabel.setId(R.id.tv_name);
        this.adLabel.setTextColor(ResUtils.getColor(context, R.color.white_90_opacity));
        this.adLabel.setBackground(ResUtils.getDrawable(context, R.drawable.content_ad_banner_tv_shape));
        // 5 is TEXT_ALIGNMENT_VIEW_START.
        this.adLabel.setTextAlignment(5);
        addView(this.adLabel);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        layoutParams.topMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms);
        // 21 is ALIGN_PARENT_END, which puts the label in the top-end corner inside the margins
        // set above.
        layoutParams.addRule(21);
        this.adLabel.setLayoutParams(layoutParams);
        this.titleView = new TextView(context);
        TxtBreakHyphenationUtils.setTxtReadingArea(this.titleView);
        this.titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b16_caption3));
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTextColor(ResUtils.getColor(context, R.color.white_86_opacity));
        this.titleView.setTextAlignment(5);
        addView(this.titleView);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.setMarginStart(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        layoutParams2.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        layoutParams2.topMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_m);
        // 16 is START_OF the label and 20 is ALIGN_PARENT_START. The single-line title therefore
        // runs from the start edge up to the label and ellipsizes there.
        layoutParams2.addRule(16, this.adLabel.getId());
        layoutParams2.addRule(20);
        this.titleView.setLayoutParams(layoutParams2);
        this.bannerViews.add(this.bannerImage);
        this.bannerViews.add(this.adLabel);
        this.bannerViews.add(this.titleView);
    }

    /**
     * Returns null unless the view, the item, its advert and its native ad are all present. isClick
     * selects CLICK or EXPOSURE. Show time is sent only when an exposure start is known. For
     * example, a start at 10000 and now 12500 gives "2500".
     */
    public static V028Event buildV028Event(PPSBannerItemView pPSBannerItemView, SimpleItem simpleItem, boolean isClick) {
        if (pPSBannerItemView != null && simpleItem != null) {
            Advert advert = simpleItem.getAdvert();
            if (advert != null) {
                INativeAd iNativeAd = simpleItem.getiNativeAd();
                if (iNativeAd != null) {
                    long viewExposureStartTime = ExposureUtil.getViewExposureStartTime(pPSBannerItemView);
                    // The action type comes from isClick, while the ad id, ad type and keyword are
                    // the banner values.
                    V028Event v028Event = new V028Event(advert.getExtAdId(), AdType2.BANNER.getAdType(), AdPosition.BANNER.getAdKeyWord(), (isClick ? ActionType.CLICK : ActionType.EXPOSURE).getActionType());
                    if (viewExposureStartTime > 0) {
                        v028Event.setShowTime(String.valueOf(System.currentTimeMillis() - viewExposureStartTime));
                    }
                    v028Event.setAdTitle(iNativeAd.getTitle());
                    return v028Event;
                }
            }
        }
        AppLog2.w("Content_PPSBannerItemView", "buildV028Event return");
        return null;
    }

    private void loadBannerImage(String imageUrl, final ResultCallback11<Void> resultCallback11) {
        // The label and title keep their space but stay hidden until the load
        // ends. Both success and failure show them and run the callback, so the ad is bound even
        // without an image.
        ViewUtils.setVisibility(this.adLabel, View.INVISIBLE);
        ViewUtils.setVisibility(this.titleView, View.INVISIBLE);
        this.bannerImage.setImageUrl(imageUrl, new BaseImageLoader.FailureCallback() {
            @Override // unnamed.ReaderImageUtils.BitmapCallback
            public void onFailure() {
                AppLog2.w("Content_PPSBannerItemView", "setBannerImageUrl.loadImage onFailure");
                ViewUtils.setVisibility(PPSBannerItemView.this.adLabel, View.VISIBLE);
                ViewUtils.setVisibility(PPSBannerItemView.this.titleView, View.VISIBLE);
                ResultCallback11 resultCallback112 = resultCallback11;
                if (resultCallback112 != null) {
                    resultCallback112.callback(null);
                }
            }

            @Override // unnamed.ReaderImageUtils.BitmapCallback
            public void onSuccess(@Nullable Bitmap bitmap) {
                AppLog2.i("Content_PPSBannerItemView", "setBannerImageUrl.loadImage onSuccess");
                ViewUtils.setVisibility(PPSBannerItemView.this.adLabel, View.VISIBLE);
                ViewUtils.setVisibility(PPSBannerItemView.this.titleView, View.VISIBLE);
                ResultCallback11 resultCallback112 = resultCallback11;
                if (resultCallback112 != null) {
                    resultCallback112.callback(null);
                }
            }
        });
    }

    /**
     * Sets the title text, hands bannerViews to register with the ad, and only then installs the
     * click listener.
     */
    private void onBannerBound(INativeAd iNativeAd, Void r3) {
        this.titleView.setText(iNativeAd.getTitle());
        register(iNativeAd, this.bannerViews);
        setIsCustomDislikeThisAdEnabled(true);
        setChoiceViewPosition(3);
        setOnNativeAdClickListener(view -> onBannerClick(view));
    }

    /**
     * Without a native ad, or without a URL on its first image, nothing changes and earlier fields
     * stay. aspectRatio is the image aspect ratio.
     */
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull SimpleItem simpleItem, float aspectRatio, BannerAdapter.PpsClickListener ppsClickListener) {
        INativeAd iNativeAd = simpleItem.getiNativeAd();
        if (iNativeAd == null) {
            return;
        }
        ImageInfo imageInfo = CollectionUtils.getListElement(iNativeAd.getImageInfos(), 0);
        if (imageInfo != null && !StringUtils4.isEmpty(imageInfo.getOriginalUrl())) {
            // The fields are stored only when a usable image URL exists, so a rejected item leaves
            // the earlier reporter, item and listener in place.
            this.exposureReporter = contentAdapterParams;
            this.adItem = simpleItem;
            this.clickListener = ppsClickListener;
            this.bannerImage.setAspectRatio(aspectRatio);
            // Binding waits for the image load to end, and the lambda captures this native ad for
            // that step.
            loadBannerImage(imageInfo.getOriginalUrl(), v -> onBannerBound(iNativeAd, v));
        }
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public Long getValidDurationInMillis() {
        return Long.valueOf(MIN_EXPOSED_TIME);
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public Float getValidRatio() {
        return Float.valueOf(MIN_EXPOSED_RATIO);
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        // Passing false selects EXPOSURE. A null event, for example before any fillData, means
        // nothing is reported.
        V028Event buildV028Event = buildV028Event(this, this.adItem, false);
        if (buildV028Event != null) {
            AnalysisReporter.onReportV028PPSAd(buildV028Event);
        }
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public CharSequence onGetIdentification() {
        SimpleItem simpleItem = this.adItem;
        if (simpleItem == null) {
            return null;
        }
        return simpleItem.getName();
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    @Deprecated
    @Nullable
    public Object onGetV020Event() {
        return EventConfigDefaults.onGetV020Event(this);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is the image plus padding, so the label and title placed over the image never
        // enlarge the view.
        setMeasuredDimension(this.bannerImage.getMeasuredWidth() + getPaddingStart() + getPaddingEnd(), this.bannerImage.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    private void onBannerClick(View view) {
        // All three fields are set only by an accepted fillData, so a click before that is
        // dropped.
        if (this.clickListener != null && this.exposureReporter != null && this.adItem != null) {
            // Passes this view, the reporter's column and the ad item to the listener.
            this.clickListener.onPPSClick(this, this.exposureReporter.getSimpleColumn(), this.adItem);
        }
    }
}

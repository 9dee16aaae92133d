/*
 * Shows one native ad in a light-read page, in one of three layouts picked by the display style,
 * and switches between the ad content, a "closed" tip and a "load failed" tip. The constructor
 * inflates the layout, binds the child views and stacks the content view and a status layout as
 * two full-size children, both hidden at first. fillData then checks the ad, registers it and its
 * download button with the ad SDK, and fills in the title, cover and app info. Close and ad clicks
 * are reported to LightReadAdvertProvider and AnalysisReporter, then forwarded to
 * advertClickListener. onMeasure shrinks the text of the left-text layout until it fits an exact
 * height.
 */
package com.huawei.reader.hrcontent.lightread.advert.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.utils.base.HRDrawableUtils;
import com.huawei.reader.utils.ui.ShapeUtils;

import java.util.List;

import unnamed.AnalysisReporter;
import unnamed.DataSourceStatus;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.Preconditions2;
import unnamed.LightReadAdvertProvider;
import unnamed.CastUtils;
import unnamed.NetworkUtils2;
import unnamed.TouchUtils;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.ActionType;
import unnamed.AdvertButtonStyle;
import unnamed.ToastUtils;
import unnamed.NativeAdView;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ReaderImageLoader;

/**
 * 轻阅读广告view
 *
 */
public class LightReadAdvertView extends PPSNativeView implements PPSNativeView.OnNativeAdClickListener {
    /**
     * 主view
     */
    public View contentView;

    /**
     * 状态布局
     */
    public FrameLayout statusLayout;

    /**
     * 状态文本
     */
    public TextView statusTextView;

    /**
     * 封面
     */
    public CustomImageView coverImageView;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 应用名称
     */
    public TextView appNameView;

    /**
     * 关闭按钮
     */
    public AppCompatImageView closeButton;

    /**
     * 下载按钮
     */
    public AppDownloadButton downloadButton;

    /**
     * 广告标签
     */
    public TextView adLabelView;

    /**
     * 应用查看详情
     */
    public TextView viewDetailView;

    /**
     * 从左往右布局（常规布局）时广告标签区域的背景
     */
    public Drawable ltrLabelBackground;

    /**
     * 从右往左布局（RTL布局）时广告标签区域的背景
     */
    public Drawable rtlLabelBackground;

    /**
     * 当前广告
     */
    public NativeAdView currentAd;

    /**
     * 展示样式
     */
    public final DisplayStyle displayStyle;

    /**
     * Set to true in initViews for both FULL_SCREEN and HALF_SCREEN. It chooses a background
     * colour instead of a rounded cover, and it is passed to the download button style.
     */
    public boolean fullScreenMode;

    /**
     * Receives click and close callbacks. It may stay null, so every call is guarded.
     */
    public AdvertClickListener advertClickListener;

    /**
     * 轻阅读广告的展示样式
     */
    public enum DisplayStyle {
        /**
         * 全屏模式
         */
        FULL_SCREEN,

        /**
         * 半屏模式
         */
        HALF_SCREEN,

        /**
         * 左侧文字，右侧图片
         */
        LEFT_TEXT_AND_RIGHT_PIC,

        /**
         * 顶部文字，大图
         */
        TOP_TEXT_AND_BIG_PIC
    }

    /**
     * Sends clicks on the ad label through the close button, so both follow the same onCloseClick
     * path. It is wired only for the LEFT_TEXT_AND_RIGHT_PIC style.
     */
    private void triggerCloseClick(View view) {
        closeButton.performClick();
    }

    /**
     * 注册监听事件
     */
    private void bindListeners() {
        // The close button goes to onCloseClick, and native ad clicks on the whole view come back
        // to onClick through the OnNativeAdClickListener this class implements.
        closeButton.setOnClickListener(this::onCloseClick);
        setOnNativeAdClickListener(this);
    }

    private void initViews() {
        int contentViewId;
        // FULL_SCREEN falls through to HALF_SCREEN, so both use the half-screen layout and set
        // fullScreenMode. LEFT_TEXT_AND_RIGHT_PIC and any other value fall to the default
        // left-text layout.
        switch (displayStyle) {
            case FULL_SCREEN:
                // 全屏模式
            case HALF_SCREEN:
                // 半屏模式
                contentViewId = R.layout.hrconment_light_advert_half_screen_layout;
                fullScreenMode = true;
                break;
            case TOP_TEXT_AND_BIG_PIC:
                // 顶部文字，大图
                contentViewId = R.layout.hrconment_light_advert_top_text_big_pic_layout;
                break;
            case LEFT_TEXT_AND_RIGHT_PIC:
                // 标题和其他信息在左侧，图片在右侧
                // 默认就是这个
            default:
                contentViewId = R.layout.hrconment_light_advert_left_text_right_pic_layout;
                break;
        }
        contentView = ViewUtils.inflateView(this, contentViewId);

        if (!bindViews(contentView)) {
            // Every layout must contain all seven ids checked in bindViews, otherwise construction
            // fails with this exception.
            throw new InflateException("LightReadAdvertView#initView inflateView error, do not find all Views");
        }

        if (fullScreenMode) {
            setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.hrcontent_light_read_screen_advert_bgcolor));
        } else {
            // Only the layouts that are not full screen round the cover image, using the
            // reader_radius_m dimension.
            int coverTopLeftRadius = ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_radius_m);
            coverImageView.setRadius(coverTopLeftRadius);
        }

        if (displayStyle == DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC) {
            adLabelView.setOnClickListener(this::triggerCloseClick);

            // 给广告标签设置背景
            float labelBgRadius = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_radius_m);
            // Two mirrored label shapes are built once here, so that fillData only has to choose
            // one by the current layout direction.
            ltrLabelBackground = ShapeUtils.getShape(
                    new ShapeUtils.ShapeParams()
                            .setBgColor(ResourceUtils.getColor(getContext(), R.color.black_20_opacity))
                            .setCorners(0, labelBgRadius, 0, labelBgRadius));
            rtlLabelBackground = ShapeUtils.getShape(
                    new ShapeUtils.ShapeParams()
                            .setBgColor(ResourceUtils.getColor(getContext(), R.color.black_20_opacity))
                            .setCorners(labelBgRadius, 0, labelBgRadius, 0));
        }

        // The status views must exist before they are added below. Both children start GONE until
        // fillData, onLoading or a status method decides what to show.
        createStatusViews();
        // 设置初始化状态
        contentView.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(statusLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Listeners are bound last, after bindViews has assigned closeButton.
        bindListeners();
    }

    /**
     * Hides the content and shows the closed tip with its icon above the text, then unregisters
     * the ad, so a closed ad no longer stays registered in this view.
     */
    private void showClosedState() {
        contentView.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        statusTextView.setText(ResourceUtils.getString(getContext(), R.string.content_light_read_advert_closed_tip));
        Drawable hintDrawable = HRDrawableUtils.getHintDrawable(getContext(), R.drawable.hrcontent_advert_closed,
                R.color.black_40_opacity);
        // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to the
        // intrinsic size first; without them the icon would not appear.
        hintDrawable.setBounds(0, 0, hintDrawable.getIntrinsicWidth(), hintDrawable.getIntrinsicHeight());
        statusTextView.setCompoundDrawables(null, hintDrawable, null, null);
        unregister();
    }

    /**
     * A null appInfo means the ad is shown as a plain ad: the download button is hidden, "view
     * detail" is shown instead, and the app name is cleared.
     */
    private void setAppInfoViewsStatus(AppInfo appInfo) {
        if (appInfo == null) {
            downloadButton.setVisibility(GONE);
            viewDetailView.setVisibility(VISIBLE);
            appNameView.setText("");
        } else {
            downloadButton.setVisibility(VISIBLE);
            viewDetailView.setVisibility(GONE);
            downloadButton.setAppDownloadButtonStyle(new AdvertButtonStyle(getContext(), fullScreenMode));
            appNameView.setText(appInfo.getAppName());
        }
    }

    /**
     * Builds the status tip: a TextView centred in a FrameLayout with start and end margins. Its
     * text size comes from a pixel dimension, so it is applied with COMPLEX_UNIT_PX.
     */
    private void createStatusViews() {
        statusTextView = new TextView(getContext());
        int sideMargin = ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_l);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMarginStart(sideMargin);
        layoutParams.setMarginEnd(sideMargin);
        statusTextView.setLayoutParams(layoutParams);
        statusTextView.setGravity(Gravity.CENTER);
        statusTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.black_40_opacity));
        int statusTextSize = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_text_size_b13_body3);
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize);
        statusTextView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_m));
        statusLayout = new FrameLayout(getContext());
        statusLayout.addView(statusTextView);
    }

    /**
     * Same steps as showClosedState, but with the failure text and icon.
     */
    private void showLoadFailedState() {
        contentView.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        statusTextView.setText(ResourceUtils.getString(getContext(), R.string.content_light_read_detail_web_error));
        Drawable hintDrawable = HRDrawableUtils.getHintDrawable(getContext(), R.drawable.hrcontent_advert_fail,
                R.color.black_40_opacity);
        hintDrawable.setBounds(0, 0, hintDrawable.getIntrinsicWidth(), hintDrawable.getIntrinsicHeight());
        statusTextView.setCompoundDrawables(null, hintDrawable, null, null);
        unregister();
    }

    /**
     * Returns false for a null parent or if any of the seven child views is missing from the
     * inflated layout.
     */
    private boolean bindViews(View parent) {
        if (parent == null) {
            return false;
        }

        titleView = parent.findViewById(R.id.tv_title);
        appNameView = parent.findViewById(R.id.tv_app_name);
        coverImageView = parent.findViewById(R.id.iv_pic);
        closeButton = parent.findViewById(R.id.iv_close);
        adLabelView = parent.findViewById(R.id.tv_ad_label);
        downloadButton = parent.findViewById(R.id.pps_download_app_btn);
        viewDetailView = parent.findViewById(R.id.tv_view_detail);
        return Preconditions2.checkAllNotNull(titleView, appNameView, coverImageView, closeButton, downloadButton,
                viewDetailView, adLabelView);
    }

    /**
     * Marks the ad closed, reports it to the provider and as a CLOSE event, then shows the closed
     * state. The listener is notified even when currentAd is null.
     */
    private void onCloseClick(View view) {
        if (currentAd != null) {
            currentAd.clickClosed();
            LightReadAdvertProvider.getInstance().onAdvertClicked(currentAd);
            AnalysisReporter.onReportV028PPSAd(currentAd.generateV028Event(ActionType.CLOSE));
        }
        showClosedState();
        if (advertClickListener != null) {
            advertClickListener.onClosed(this, currentAd);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        TouchUtils.changeCancelWhenTouchUp(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the ad whenever the view leaves the window, in addition to the unregister
        // calls in the closed and failed states.
        unregister();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Shrinking applies only to the left-text layout, and only when the parent fixes the
        // height exactly.
        if (displayStyle == DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int doublePaddingVertical = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_ms) * 2;
            // Example: a title of 60 px, an app name of 40 px and a padding of 8 px doubled to 16
            // give 116 px. That is over a height of 100 px, so shrinking starts.
            if (titleView.getMeasuredHeight() + appNameView.getMeasuredHeight() + doublePaddingVertical > getMeasuredHeight()) {
                // 如果高度不够，减小文字的大小
                titleView.setMaxLines(1);
                appNameView.setPadding(0, 0, 0, 0);
                float titleTextSize = titleView.getTextSize();
                float appTextSize = appNameView.getTextSize();
                // Measures again after limiting the title to one line and removing the app name
                // padding, since that alone may be enough to fit.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // 只有以下几种情况应该跳出循环
                // 1. 字号已经减到不能在减了(字号是非负数，减到0)
                // 2. 刚好合适(高度相加 <= 待布局区域的高度)
                while (titleTextSize > 0 && appTextSize > 0
                        && titleView.getMeasuredHeight() + appNameView.getMeasuredHeight() + doublePaddingVertical > getMeasuredHeight()) {
                    // Each pass lowers both text sizes by 1 px and measures again. The loop stops
                    // once the heights fit or either size reaches 0; with sizes of 48 px and 36 px
                    // it runs at most 36 times.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --titleTextSize);
                    appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --appTextSize);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                // 使按钮的高度和appName高度一致
                downloadButton.getLayoutParams().height = appNameView.getMeasuredHeight();
            }
        }
    }

    /**
     * 填充广告数据
     *
     * @param currentAd 广告
     */
    public void fillData(NativeAdView currentAd) {
        // The ad is stored before it is checked, so the close and click handlers still receive it
        // when it is shown as failed.
        this.currentAd = currentAd;
        // Only results with a SUCCESS or CACHE status are displayed; a null ad or a missing PPS
        // advert also leads to the failed state.
        if (currentAd == null || currentAd.getPpsAdvert() == null
                || (currentAd.getResultCode() != DataSourceStatus.SUCCESS && currentAd.getResultCode() != DataSourceStatus.CACHE)) {
            AppLog.w("Hr_Content_LightReadAdvertView", "fillData . pps advert show fail");
            showLoadFailedState();
            return;
        }
        // An ad that was closed before stays closed when it is bound again.
        if (currentAd.isClosed()) {
            showClosedState();
            return;
        }

        // Brings the content back after onLoading or a status state has hidden it.
        if (contentView.getVisibility() == GONE) {
            contentView.setVisibility(VISIBLE);
            statusLayout.setVisibility(GONE);
        }
        // 注册广告
        register(currentAd.getPpsAdvert());
        // If the download button cannot be registered, the app info views are set up as if the ad
        // had no app, so the ad appears as a plain ad.
        if (register(downloadButton)) {
            setAppInfoViewsStatus(currentAd.getPpsAdvert().getAppInfo());
        } else {
            // 如果注册不成功就隐藏按钮，当做普通广告展示
            setAppInfoViewsStatus(null);
        }

        titleView.setText(currentAd.getPpsAdvert().getTitle());
        // The default cover is set first, so the previous image is not kept while the new one
        // loads or when the ad has no image.
        coverImageView.setImageResource(R.drawable.hrwidget_default_cover_banner);
        List<ImageInfo> mediaFileList = currentAd.getPpsAdvert().getImageInfos();
        if (CollectionUtils.isNotEmpty(mediaFileList)) {
            // Only the first image of the ad is used as the cover.
            ImageInfo mediaFile = CollectionUtils.getListElement(mediaFileList, 0);
            if (mediaFile != null) {
                ReaderImageLoader.loadImage(getContext(), coverImageView, mediaFile.getUrl());
            }
        }

        // Chooses the LTR or RTL label background built in initViews; the other styles never build
        // them.
        if (displayStyle == DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC) {
            // 按布局方向设置广告标签的背景
            adLabelView.setBackground(getLayoutDirection() == LAYOUT_DIRECTION_LTR ? ltrLabelBackground : rtlLabelBackground);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a network connection only a toast is shown; the click is still reported and
        // forwarded.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
        }
        if (currentAd != null) {
            LightReadAdvertProvider.getInstance().onAdvertClicked(currentAd);
            AnalysisReporter.onReportV028PPSAd(currentAd.generateV028Event(ActionType.CLICK));
        }
        if (advertClickListener != null) {
            advertClickListener.onClickAdvert(this, currentAd);
        }
    }

    /**
     * Hides both children, so the view shows only its own background while data loads.
     */
    public void onLoading() {
        contentView.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        // 设置内容布局和状态布局的最小高度
        ConstraintLayout constraintContentView = CastUtils.cast(contentView, ConstraintLayout.class);
        if (constraintContentView != null) {
            constraintContentView.setMinHeight(minHeight);
        }
        statusLayout.setMinimumHeight(minHeight);
    }

    /**
     * Callbacks for clicks and closes. The ad passed may be null when no ad has been filled in.
     */
    public interface AdvertClickListener {
        /**
         * 广告点击事件
         *
         * @param adView 广告View
         * @param ad 广告
         */
        void onClickAdvert(LightReadAdvertView adView, NativeAdView ad);

        /**
         * 广告关闭事件
         *
         * @param adView 广告View
         * @param ad 广告
         */
        void onClosed(LightReadAdvertView adView, NativeAdView ad);
    }

    public void setAdvertClickListener(AdvertClickListener listener) {
        this.advertClickListener = listener;
    }

    /**
     * The style is stored before initViews because initViews reads it to choose the layout. No
     * attribute set is passed to the parent constructor.
     */
    public LightReadAdvertView(Context context, @NonNull DisplayStyle style) {
        super(context, null);
        this.displayStyle = style;
        initViews();
    }
}

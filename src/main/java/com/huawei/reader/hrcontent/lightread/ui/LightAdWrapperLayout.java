/*
 * Shows either a native ad or a back-filled recommended content item in one ad slot. It does this
 * through a LightReadAdvertView child that is created the first time it is needed. `showAd` is the
 * entry point: it cancels any pending back-fill and hides the slot when there is no location info
 * or an item is already chosen. When the ad policy has hit its upper limit, it first tries the
 * back-filler while the view only shows loading. `showAdView` shows the view and requests an ad
 * from LightReadAdvertProvider, and `fillOrBackFill` either fills that ad or falls back to
 * back-fill. When back-fill returns an item, the ad view is hidden and the subclass is told
 * through `onRecommendedItemReady`.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.lightread.advert.view.LightReadAdvertView;

import unnamed.AdLocationConfig;
import unnamed.AdLocationInfo;
import unnamed.BookModuleType;
import unnamed.Cancelable;
import unnamed.ContentBean;
import unnamed.DataSourceStatus;
import unnamed.FeedBackFillQueue;
import unnamed.LightReadAdvertProvider;
import unnamed.ListDetailLayoutType;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NativeAdInfo;
import unnamed.NativeAdView;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 广告视图包装布局
 *
 */
public abstract class LightAdWrapperLayout extends FrameLayout {
    /**
     * Null until the first `showAdView` call, then reused for every later config shown in this
     * layout.
     */
    private LightReadAdvertView advertView;

    /**
     * Called with null whenever the ad view reports that its ad was closed.
     */
    private ResultCallback11<Void> adCloseCallback;

    /**
     * Handle of the back-fill request still pending, if any. It is cancelled and cleared in
     * `showAd` and `onDetachedFromWindow` so a request made for an earlier config is dropped
     * before a new one is shown.
     */
    private Cancelable backFillCall;

    /**
     * Clicks are ignored here; only a close is passed on, to `adCloseCallback`.
     */
    private final LightReadAdvertView.AdvertClickListener advertListener = new LightReadAdvertView.AdvertClickListener() {
        @Override
        public void onClickAdvert(LightReadAdvertView wrapperView, NativeAdView nativeAdBean) {
        }

        @Override
        public void onClosed(LightReadAdvertView wrapperView, NativeAdView nativeAdBean) {
            if (adCloseCallback != null) {
                adCloseCallback.callback(null);
            }
        }
    };

    public LightAdWrapperLayout(@NonNull Context context) {
        this(context, null);
    }

    public LightAdWrapperLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CATALOG_FULL_SCREEN maps to FULL_SCREEN and CATALOG_HALF_SCREEN maps to HALF_SCREEN; null
     * and every other type fall back to LEFT_TEXT_AND_RIGHT_PIC.
     */
    private LightReadAdvertView.DisplayStyle toViewStyle(ListDetailLayoutType type) {
        if (type == null) {
            return LightReadAdvertView.DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC;
        }
        switch (type) {
            case CATALOG_FULL_SCREEN:
                return LightReadAdvertView.DisplayStyle.FULL_SCREEN;
            case CATALOG_HALF_SCREEN:
                return LightReadAdvertView.DisplayStyle.HALF_SCREEN;
            default:
                break;
        }
        return LightReadAdvertView.DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC;
    }

    /**
     * Handles the provider's result. A CACHE or SUCCESS result is stored on the config and shown.
     * For any other code, the config's back-filler is asked: a null item still fills the ad
     * result, and a real item replaces the ad. With no back-filler, nothing is filled and the view
     * keeps showing loading.
     */
    private void fillOrBackFill(final AdLocationConfig config, final NativeAdView advert) {
        if (advert.getResultCode() == DataSourceStatus.CACHE 
                || advert.getResultCode() == DataSourceStatus.SUCCESS) {
            config.setPpsAdvert(advert);
            advertView.fillData(advert);
            return;
        }
        FeedBackFillQueue backFiller = config.getBackFiller();
        if (backFiller != null) {
            backFillCall = backFiller.backFill(new FeedBackFillQueue.FeedContentCallback() {
                @Override
                public BookModuleType getTemplate() {
                    return config.getBackFillTemplate();
                }

                @Override
                public void callback(ContentBean item) {
                    if (item == null) {
                        config.setPpsAdvert(advert);
                        advertView.fillData(advert);
                        return;
                    }
                    // The ad view is hidden before the subclass is notified, so only the
                    // recommended item takes the slot.
                    ViewUtils.setVisibility(advertView, false);
                    config.setRecommendedItem(item);
                    onRecommendedItemReady(config);
                }
            });
        }

    }

    private void showAdView(final AdLocationConfig config, boolean justShowLoading) {
        if (advertView == null) {
            // The display style and padding are chosen from the config that first creates the
            // view; later configs reuse it unchanged.
            advertView = new LightReadAdvertView(getContext(), toViewStyle(config.getAdLocationType()));
            advertView.setAdvertClickListener(advertListener);
            addView(advertView);
            // 稍后看：给广告位加padding
            if (config.getAdLocationType() == ListDetailLayoutType.CATALOG_INFO_STREAM) {
                int padding = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l);
                advertView.setPaddingRelative(padding, 0, padding, 0);
            } else {
                advertView.setPaddingRelative(0, 0, 0, 0);
            }
        } else {
            advertView.setVisibility(VISIBLE);
        }

        // Loading-only mode is what `showAd` uses while a back-fill request is pending, so no ad
        // is requested yet.
        if (justShowLoading) {
            advertView.onLoading();
            Logger.w("Hr_Content_LightAdWrapperLayout", "showAd, justShowLoading");
        } else {
            // An ad already marked closed is filled again from the stored object instead of
            // requesting a new one.
            if (config.getPpsAdvert() != null && config.getPpsAdvert().isClosed()) {
                advertView.fillData(config.getPpsAdvert());
            } else {
                advertView.onLoading();

                // The answer arrives through the callback and goes on to `fillOrBackFill` for this
                // same config.
                LightReadAdvertProvider.getInstance().getAdvertBean(config.getAdLocationInfo(),
                    new ResultCallback11<NativeAdView>() {
                        @Override
                        public void callback(NativeAdView advert) {
                            fillOrBackFill(config, advert);
                        }
                    });
            }
        }
    }

    public void setAdCloseCallback(ResultCallback11<Void> callback) {
        adCloseCallback = callback;
    }

    /**
     * 外部调用显示广告
     *
     * @param config 广告位配置
     * @return 是否显示广告视图
     */
    public boolean showAd(@NonNull final AdLocationConfig config) {
        // Drop any back-fill left over from the config shown before.
        if (backFillCall != null) {
            backFillCall.cancel();
            backFillCall = null;
        }
        AdLocationInfo adLocationInfo = config.getAdLocationInfo();
        if (adLocationInfo == null) {
            ViewUtils.setVisibility(advertView, false);
            return false;
        }

        // A slot already resolved to a recommended item shows no ad view; returning false tells
        // the caller so.
        if (config.getRecommendedItem() != null) {
            ViewUtils.setVisibility(advertView, false);
            Logger.i("Hr_Content_LightAdWrapperLayout", "showAd, recommendedItem != null, return false");
            return false;
        }

        boolean justShowLoading = false;
        // At the ad upper limit, back-fill is tried before any ad. If it yields nothing, the
        // stored ad is marked FAILED, either in place or as a new NativeAdInfo. `showAdView` then
        // runs in normal mode, which checks the closed flag and otherwise requests an ad.
        if (config.getAdPolicy() != null && config.getAdPolicy().isReachUpperLimit()) {
            FeedBackFillQueue backFiller = config.getBackFiller();
            if (backFiller != null) {
                backFillCall = backFiller.backFill(new FeedBackFillQueue.FeedContentCallback() {
                    @Override
                    public BookModuleType getTemplate() {
                        return config.getBackFillTemplate();
                    }

                    @Override
                    public void callback(ContentBean item) {
                        if (item == null) {
                            // 兜底推荐位也没数据， 就去请请求广告
                            NativeAdView ppsAdvert = config.getPpsAdvert();
                            if (ppsAdvert instanceof NativeAdInfo) {
                                NativeAdInfo nativeAdInfo = (NativeAdInfo) ppsAdvert;
                                nativeAdInfo.updateNativeAd(DataSourceStatus.FAILED, null);
                            } else {
                                config.setPpsAdvert(new NativeAdInfo(DataSourceStatus.FAILED, null, null,
                                        config.getAdLocationInfo()));
                            }
                            showAdFor(LightAdWrapperLayout.this, config, false);
                        } else {
                            ViewUtils.setVisibility(advertView, false);
                            config.setRecommendedItem(item);
                            onRecommendedItemReady(config);
                        }
                    }
                });
                // If `backFill` hands back no handle, the method returns false without showing the
                // view.
                if (backFillCall == null) {
                    return false;
                }
            }
            // This is also reached with no back-filler; the view then shows loading only and no ad
            // is requested.
            justShowLoading = true;
        }
        showAdView(config, justShowLoading);
        return true;
    }

    /**
     * Static helper that lets the anonymous back-fill callback call `showAdView` on the outer
     * layout.
     */
    private static void showAdFor(LightAdWrapperLayout middleAdLayout, AdLocationConfig locationConfig,
            boolean justShowLoading) {
        middleAdLayout.showAdView(locationConfig, justShowLoading);
    }

    /**
     * 兜底推荐位准备好时回调
     *
     * @param config 配置
     */
    public abstract void onRecommendedItemReady(@NonNull AdLocationConfig config);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window cancels the pending back-fill, so its callback is not expected to
        // touch this view afterwards.
        if (backFillCall != null) {
            backFillCall.cancel();
            backFillCall = null;
        }
    }
}

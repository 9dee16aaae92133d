/*
 * Builds a single banner row for a column that mixes regular content entries with PPS native ads.
 * The constructor starts loading the ads asynchronously. applyScreenParams sets the span count and
 * item width from the screen type. refreshData rebuilds one BannerData from the column's wrappers
 * and drops ad wrappers when ads are disabled or not loaded. The ad-success callback and VIP
 * status changes call refreshData again, but it does nothing until screen params have been applied
 * at least once.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.BannerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PpsSource;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BannerData;
import unnamed.BannerElement;
import unnamed.ServiceModeHelper;
import unnamed.ReaderCustomConfig;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentItem;
import unnamed.DeviceUtils;
import unnamed.LayoutUtils;
import unnamed.KidModeManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.huawei.hvi.ability.component.log.Logger;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.NativeAdContentWrapper;
import unnamed.PpsAdLoader;
import unnamed.ResourceUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.StringUtils;
import unnamed.VipStatusManager;
import unnamed.VipStatusListener;

public class BannerAdapter extends BaseColumnAdapter<BannerData> implements VipStatusListener {

    /**
     * Passed unchanged into every BannerData that refreshData builds.
     */
    public final float aspectRatio;

    /**
     * One of 1, 2 or 3, set in applyScreenParams from the screen type.
     */
    public int spanCount;

    public int itemWidth;

    /**
     * Initialised before the constructor body runs. loadPpsAds may turn it off, and
     * onVipStatusChanged recomputes it.
     */
    public boolean ppsEnabled = VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_COMMON);

    /**
     * Keyed by wrapper and filled only in the ad-success callback, with at most one ad per
     * wrapper. A wrapper missing here is hidden by refreshData.
     */
    public final Map<ContentWrapper, INativeAd> adMap = new HashMap<>();

    /**
     * Stays null until applyScreenParams runs, and refreshData returns early while it is null.
     */
    public ColumnData screenParams;

    public BannerAdapter(@NonNull ColumnState columnParams, float aspectRatio) {
        super(columnParams);
        this.aspectRatio = aspectRatio;
        // Runs after super(), so getColumnParams() is already set. The results arrive later
        // through the callback, not before the constructor returns.
        loadPpsAds();
    }

    @Override
    public List<? extends ContentItem> getItems() { return null; }

    @NonNull
    @Override
    public AbsItemHolder<BannerData> createItemHolder(Context context, int viewType) { return new BannerHolder(context); }

    @Override
    public LayoutHelper createLayoutHelper() {
        // A single-item layout with a top margin taken from resources.
        MarginLayoutHelper lh = new SingleLayoutHelper();
        lh.setMarginTop(ResourceUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_m));
        return lh;
    }

    @Override
    public void onVipStatusChanged(boolean isVip) {
        // A VIP user gets a fresh checkShowPPS answer, while a non-VIP user always has ads
        // enabled. Ads still appear only for wrappers that already have an entry in adMap.
        if (isVip) {
            ppsEnabled = VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_COMMON);
        } else {
            ppsEnabled = true;
        }
        refreshData();
    }

    @Override
    public void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams,
        @NonNull ColumnState columnParams) {
        screenParams = newParams;
        // 按屏幕类型决定一屏显示的横幅数量
        switch (newParams.getScreenType()) {
            // Screen type 1 gives 2 banners per screen, type 2 gives 3, and any other value gives
            // 1.
            case 1: {
                spanCount = 2;
                break;
            }
            case 2: {
                spanCount = 3;
                break;
            }
            default: {
                spanCount = 1;
                break;
            }
        }
        // Splits the layout width, less edge padding and gaps, across spanCount banners. This must
        // run before refreshData so the new width is used.
        itemWidth = LayoutUtils.getItemWidth(newParams.getLayoutSize().x,
            newParams.getEdgePadding(), LayoutUtils.getHorizontalScrollGap(newParams.getScreenType()),
            spanCount);
        refreshData();
    }

    private void refreshData() {
        if (screenParams == null) {
            Logger.i("Hr_Content_BannerAdapter", "refreshData screenParams is null");
            return;
        }
        List<BannerElement> elements = new ArrayList<>();
        // Non-ad wrappers are always kept with a null ad. Ad wrappers are skipped when ads are
        // disabled or no ad was loaded for them. Example: wrappers [book, loaded ad, unloaded ad]
        // give 2 elements with ads enabled and 1 with ads disabled.
        for (ContentWrapper wrapper : getColumnParams().getColumnWrapper().getContentWrappers()) {
            INativeAd ad = null;
            if (wrapper.isPPSAdvert()) {
                if (!ppsEnabled) {
                    continue;
                }
                ad = adMap.get(wrapper);
                if (ad == null) {
                    continue;
                }
            }
            elements.add(new NativeAdContentWrapper(getColumnParams(), wrapper, ad));
        }
        BannerData bannerData = new BannerData(spanCount, itemWidth, aspectRatio, elements);
        bannerData.setScreenType(screenParams.getScreenType());
        bannerData.setEdgePadding(screenParams.getEdgePadding());
        bannerData.setGapH(LayoutUtils.getHorizontalScrollGap(screenParams.getScreenType()));
        // After this the adapter always holds exactly one item, the BannerData that carries every
        // element.
        replaceAll(Collections.singletonList(bannerData));
    }

    private void loadPpsAds() {
        final List<String> ppsAdIds = new ArrayList<>();
        final List<ContentWrapper> wrappers = getColumnParams().getColumnWrapper().getContentWrappers();
        for (ContentWrapper wrapper : wrappers) {
            // Only ad wrappers with a non-empty ad id are requested.
            String ppsAdId = wrapper.isPPSAdvert() ? wrapper.getPPSAdId() : null;
            if (StringUtils.isNotEmpty(ppsAdId)) {
                ppsAdIds.add(ppsAdId);
            }
        }
        // With no ad slots nothing is loaded, and ppsEnabled keeps its field-initialiser value.
        if (CollectionUtils.isEmpty(ppsAdIds)) {
            return;
        }

        String childrenAds = ReaderCustomConfig.getInstance().getChildrenAds();
        // On phone/pad builds in kid mode, when the children-ads config equals "0", loading stops
        // and adMap stays empty.
        if (DeviceUtils.isPhonePadVersion()
            && KidModeManager.getInstance().isKidMode() && StringUtils.isEqual(childrenAds, "0")) {
            Logger.w("Hr_Content_BannerAdapter", "tryLoadPPS kidMode not display ad");
            return;
        }

        if (!VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_COMMON)) {
            Logger.i("Hr_Content_BannerAdapter", "tryLoadPPS checkShowPPS false");
            // Clearing the flag makes refreshData hide ad wrappers even before any ad is loaded.
            ppsEnabled = false;
            return;
        }

        // In basic service mode no request is made, so ad wrappers never gain an ad.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.i("Hr_Content_BannerAdapter", "tryLoadPPS isBasicServiceMode");
            return;
        }
        PpsAdLoader.loadAds(AppContext.getContext(), new PpsAdLoader.LoadCallback() {
            @Override
            public void onAdSuccess(Map<String, List<INativeAd>> ads) {
                if (ads == null || ads.isEmpty()) {
                    Logger.w("Hr_Content_BannerAdapter", "tryLoadPPS.onAdSuccess, ads is null or empty");
                    return;
                }
                // Loops over every wrapper of the column and takes the first ad returned for each
                // non-empty ad id. isPPSEnabled rejects the result if it is null.
                for (ContentWrapper wrapper : wrappers) {
                    String ppsAdId = wrapper.getPPSAdId();
                    if (StringUtils.isNotEmpty(ppsAdId)) {
                        INativeAd ad = CollectionUtils.getListElement(ads.get(ppsAdId), 0);
                        if (isPPSEnabled(ad)) {
                            adMap.put(wrapper, ad);
                        }
                    }
                }
                // If screen params are not set yet, refreshData only logs, and the loaded ads show
                // on the next applyScreenParams.
                refreshData();
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Failure is only logged, so ad wrappers stay hidden.
                Logger.e("Hr_Content_BannerAdapter", "tryLoadPPS.onAdFailed, ErrorCode:" + errorCode);
            }
        }, ppsAdIds);
    }

    /**
     * 检查广告数据
     *
     * @param ad 广告数据
     * @return true：正常；false：异常
     */
    private boolean isPPSEnabled(INativeAd ad) {
        // An ad is accepted only if it is non-null, valid and not expired, and its first image has
        // a non-empty original URL.
        if (ad == null || !ad.isValid(AppContext.getContext()) || ad.isExpired()) {
            Logger.w("Hr_Content_BannerAdapter", "isPPSEnabled, ad is null or invalid or expired");
            return false;
        }

        ImageInfo imageInfo = CollectionUtils.getListElement(ad.getImageInfos(), 0);
        if (imageInfo == null || StringUtils.isEmpty(imageInfo.getOriginalUrl())) {
            Logger.w("Hr_Content_BannerAdapter", "isPPSEnabled, imageInfo is null or imageInfo.getOriginalUrl is empty");
            return false;
        }
        return true;
    }
}

/*
 * Shows a column's items as a carousel in one BannerLayout, mixing regular items with PPS native
 * ads. The constructor filters the visible items and requests ads for the slot ids of ad items. A
 * successful load attaches one ad per item, installs the click-report listener, refilters and
 * refreshes the views. visibleItems is rebuilt from the column items whenever PPS eligibility may
 * change: on each bind, on a VIP status event and after an ad load. The pause state is cached in
 * pagePaused and pushed to the most recently created layout. The VIP-status subscriber is
 * registered only while that layout is attached to a window.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BannerLayout;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.PPSBannerItemView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionRegistry;
import unnamed.AnalysisReporter;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseView3;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.DefaultHolder;
import unnamed.DeviceUtils;
import unnamed.EventListener6;
import unnamed.EventMessage;
import com.alibaba.android.vlayout.LayoutHelper;
import com.huawei.hvi.ability.component.log.Logger;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.NativePpsHelper;
import unnamed.PersonalizedHelper;
import unnamed.PpsSource;
import unnamed.ReaderCustomConfig;
import unnamed.ResUtils;
import unnamed.ScreenResizeListener;
import unnamed.ServiceModeHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.StringUtils;
import unnamed.VipStatusManager;

/**
 * 轮播图
 */
public class BannerAdapter extends BaseSubAdapter.SimpleSubAdapter
        implements EventListener6, BaseView3, ScreenResizeListener {
    private static final String TAG = "Content_BannerAdapter";

    public ContentAdapterParams column;

    /**
     * The most recently created layout; only this one receives pause, resume and indicator-count
     * updates.
     */
    public BannerLayout bannerLayout;
    /**
     * Passed unchanged to the layout on every bind.
     */
    public float ratio;

    /**
     * The subset of column items actually displayed; filterVisibleItems clears and refills this
     * same list in place.
     */
    public List<SimpleItem> visibleItems = new ArrayList<>();

    /**
     * Starts true, so a banner bound before onPageResumed is told it is paused.
     */
    public boolean pagePaused = true;
    /**
     * When false, every PPS ad item is filtered out of visibleItems.
     */
    public boolean ppsEnabled = true;

    public ActionRegistry subscriber;

    /**
     * Null until ads load successfully, so binds before that pass a null listener to the layout.
     */
    public PpsClickListener ppsClickListener;

    public BannerAdapter(@NonNull ContentAdapterParams column, float ratio) {
        this.column = column;
        this.ratio = ratio;
        // Filtering first hides ad items whose native ad has not arrived yet, so the first bind
        // shows only regular items.
        filterVisibleItems();
        // 加载pps广告
        loadPPSAds();
    }

    @Override
    @NonNull
    public String getSubViewKey(int position) {
        // Appending the identity hash gives this adapter's views keys distinct from those of any
        // other banner adapter.
        return super.getSubViewKey(position) + Integer.toHexString(hashCode());
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createBannerLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        fillBanner((BannerLayout) view, position);
    }

    /**
     * 填充数据
     *
     * @param layout   BannerLayout
     * @param position 下标
     */
    public void fillBanner(BannerLayout layout, int position) {
        // PPS eligibility is rechecked on every bind before the visible list is rebuilt.
        ppsEnabled = VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_COMMON);
        filterVisibleItems();
        layout.fillData(column, visibleItems, ratio, ppsClickListener);
        // Applies a pause or resume that arrived before this layout existed.
        layout.setPagePaused(pagePaused);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper marginLayoutHelper = new SingleLayoutHelper();
        marginLayoutHelper.setPaddingTop(ResUtils.getDimensionPixelSize(AppContext.getContext(),
                R.dimen.reader_padding_m));

        return marginLayoutHelper;
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        switch (action) {
            case "action_vip_status_update":
                Logger.i(TAG, "onEventMessageReceive, action is ACTION_VIP_STATUS_UPDATE, is vip :"
                        + eventMessage.getBooleanExtra("extra_is_vip", false));
                // A VIP user gets the checkShowPPS result; a non-VIP user gets PPS enabled
                // unconditionally.
                ppsEnabled = eventMessage.getBooleanExtra("extra_is_vip", false)
                        ? VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_COMMON) : true;
                filterVisibleItems();

                // Triggers a rebind, which rebuilds visibleItems through fillBanner.
                notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPagePaused() {
        pagePaused = true;
        // The pause can arrive before any layout is created; the flag is still stored and applied
        // at the next bind.
        if (bannerLayout != null) {
            bannerLayout.setPagePaused(true);
        }
    }

    @Override
    public void onPageResumed() {
        pagePaused = false;
        if (bannerLayout != null) {
            bannerLayout.setPagePaused(false);
        }
    }

    @Override
    public void onScreenResize() {
        notifyDataSetChanged();
    }

    @NonNull
    public BannerLayout createBannerLayout(@NonNull Context context) {
        bannerLayout = new BannerLayout(context);
        // Ties the subscriber to window attachment, so VIP events are handled only while the
        // banner is on screen.
        bannerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerVipSubscriber();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterVipSubscriber();
            }
        });

        return bannerLayout;
    }

    /**
     * 筛选展示的item
     */
    private void filterVisibleItems() {
        visibleItems.clear();
        for (SimpleItem item : column.getItems()) {
            // Regular items are always kept. Ad items are dropped when their ad has not loaded or
            // PPS is off. For example, [book, ad without native ad, book] yields two visible
            // items.
            if (item.isPPSAdvert() && (item.getiNativeAd() == null || !ppsEnabled)) {
                continue;
            }
            visibleItems.add(item);
        }
    }

    /**
     * pps广告加载
     */
    private void loadPPSAds() {
        // Collects the external slot id of each PPS ad item that has one, in column order.
        final List<String> slotIdList = new ArrayList<>();
        for (SimpleItem item : column.getItems()) {
            if (item.isPPSAdvert() && StringUtils.isNotEmpty(item.getAdvert().getExtAdId())) {
                slotIdList.add(item.getAdvert().getExtAdId());
            }
        }
        // slotIdList为空则不请求广告
        if (CollectionUtils.isEmpty(slotIdList)) {
            return;
        }
        String childrenAds = ReaderCustomConfig.getInstance().getChildrenAds();
        // On the phone/pad build in kid mode with the children-ads config "0", no ad request is
        // made.
        if (DeviceUtils.isPhonePadVersion() && PersonalizedHelper.getInstance().isKidMode()
                && StringUtils.isEqual(childrenAds, "0")) {
            Logger.w(TAG, "tryLoadPPS but return");
            return;
        }
        if (!VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_COMMON)) {
            Logger.i(TAG, "checkShowPPS is false");
            // Also hides every ad item at the next filter, not just the request.
            ppsEnabled = false;
            return;
        }
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.i(TAG, "isBasicServiceMode is true");
            return;
        }
        // The load is asynchronous; items change only inside onAdSuccess.
        NativePpsHelper.loadAds(AppContext.getContext(), new NativePpsHelper.LoadCallback() {
            @Override
            public void onAdSuccess(Map<String, List<INativeAd>> ads) {
                if (ads == null || ads.isEmpty()) {
                    Logger.w(TAG, "tryLoadPPS.onAdSuccess, ads is null or empty");
                    return;
                }
                // 返回数据,将成功返回的item数据赋值给列表
                for (SimpleItem item : column.getItems()) {
                    if (item.isPPSAdvert()) {
                        // 只取第一个广告
                        INativeAd ad = CollectionUtils.getListElement(ads.get(item.getAdvert().getExtAdId()), 0);
                        if (isPPSAdValid(ad)) {
                            item.setiNativeAd(ad);
                        }
                    }
                }
                // Click reporting exists only after a successful load; the listener reaches the
                // layout at the next bind.
                ppsClickListener = new DefaultPpsClickListener();
                filterVisibleItems();
                if (bannerLayout != null) {
                    // The visible count may have grown, so the indicator is resized before the
                    // rebind.
                    bannerLayout.setIndicatorCount(visibleItems.size());
                }
                notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(int errorCode) {
                // A failure is only logged; ad items stay hidden because they have no native ad.
                Logger.e(TAG, "tryLoadPPS.onAdFailed, ErrorCode:" + errorCode);
            }
        }, slotIdList);
    }

    private boolean isPPSAdValid(INativeAd ad) {
        // An ad counts only if it is non-null, valid and unexpired, and its first image has an
        // original URL.
        if (ad == null || !ad.isValid(AppContext.getContext()) || ad.isExpired()) {
            Logger.w(TAG, "isPPSEnabled, ad is null or invalid or expired");
            return false;
        }

        ImageInfo imageInfo = CollectionUtils.getListElement(ad.getImageInfos(), 0);
        if (imageInfo == null || StringUtils.isEmpty(imageInfo.getOriginalUrl())) {
            Logger.w(TAG, "isPPSEnabled, imageInfo is null or imageInfo.getOriginalUrl is empty");
            return false;
        }
        return true;
    }

    private void registerVipSubscriber() {
        // Created lazily once and reused on every later attach.
        if (subscriber == null) {
            subscriber = DefaultHolder.getInstance().getSubscriber(this);
        }

        subscriber.addAction("action_vip_status_update");
        subscriber.register();
    }

    private void unregisterVipSubscriber() {
        if (subscriber != null) {
            // Only unregisters; the subscriber object is kept for re-registration at the next
            // attach.
            subscriber.unregister();
        }
    }

    /**
     * 解析onClick触发方法
     */
    public interface PpsClickListener {
        /**
         * 解析onClick触发方法
         *
         * @param itemView PPSBannerItemView
         * @param column   ColumnCard
         * @param item     SimpleItem
         */
        void onPPSClick(@NonNull PPSBannerItemView itemView, @NonNull ColumnCard column, @NonNull SimpleItem item);
    }

    /**
     * Reports a V028 analytics event built from the clicked ad view; nothing is reported when no
     * event could be built.
     */
    public static class DefaultPpsClickListener implements PpsClickListener {

        @Override
        public void onPPSClick(@NonNull PPSBannerItemView itemView, @NonNull ColumnCard column,
                @NonNull SimpleItem item) {
            V028Event v028Event = PPSBannerItemView.buildV028Event(itemView, item, true);
            if (v028Event != null) {
                AnalysisReporter.onReportV028PPSAd(v028Event);
            }
        }
    }
}

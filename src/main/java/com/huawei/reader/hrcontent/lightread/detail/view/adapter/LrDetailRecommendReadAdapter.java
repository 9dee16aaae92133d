/*
 * Builds the recommended-reads list for a light-read detail page from a mixed item list. It keeps
 * recommended content, dividers and adverts in two supported display styles. filterItems runs once
 * in the constructor and writes each kept advert's style onto its item. getViewTypeName turns each
 * item into a string key, and createItemHolder maps that same key back to a holder, so both must
 * build keys the same way. Content rows open the item on click and report exposure, while advert
 * and divider rows hand their part of the item to a dedicated holder through a small proxy.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.hrcontent.lightread.advert.view.LightReadAdvertView;
import com.huawei.reader.hrcontent.lightread.detail.LightReadDetailActivity;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.holder.DividerItemHolder;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.holder.EmptyHolder;
import com.huawei.reader.hrcontent.lightread.ui.ListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdvertItemHolder;
import unnamed.CatalogTabInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ContentBean;
import unnamed.ComponentManager;
import unnamed.DelegatingItemHolder;
import unnamed.ExposureUtil;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LightReadItem;
import unnamed.MarginParams;
import unnamed.NativeAdView;
import unnamed.ResUtils;
import unnamed.VipReportEvents;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LrDetailRecommendReadAdapter extends ContentRecyclerViewAdapter<LightReadItem, LinearLayoutHelper> {
    /**
     * Passed to every content holder, which uses it for navigation and event reporting.
     */
    public final CatalogTabInfo pageInfo;

    public LrDetailRecommendReadAdapter(List<LightReadItem> lrRecommendItems, CatalogTabInfo pageInfo) {
        this.pageInfo = pageInfo;

        // A null or empty list leaves the adapter without items, because setList is never called.
        if (CollectionUtils.isNotEmpty(lrRecommendItems)) {
            setList(filterItems(lrRecommendItems));
        }
    }

    /**
     * Keeps input order and drops items that cannot be shown. Content and divider items pass
     * unchanged. An advert item passes only when its PPS advert resolves to
     * LEFT_TEXT_AND_RIGHT_PIC or TOP_TEXT_AND_BIG_PIC, and the style is then set on the input item
     * itself so that getViewTypeName can read it later. Items with none of the three parts, or
     * adverts in any other style, are dropped.
     */
    private List<LightReadItem> filterItems(List<LightReadItem> oldItems) {
        if (CollectionUtils.isEmpty(oldItems)) {
            return Collections.emptyList();
        }

        List<LightReadItem> newItems = new ArrayList<>(oldItems.size());
        for (LightReadItem item : oldItems) {
            // An item that has content or a divider is kept even if it also carries an advert,
            // because continue skips the advert check.
            if (item.getContentRecommendedItem() != null || item.getDividerBean() != null) {
                newItems.add(item);
                continue;
            }

            if (item.getLightReadAdvert() != null) {
                LightReadAdvertView.DisplayStyle advertStyle = AdvertItemHolder.getAdvertStyle(item.getLightReadAdvert().getPpsAdvert());
                if (advertStyle == LightReadAdvertView.DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC
                        || advertStyle == LightReadAdvertView.DisplayStyle.TOP_TEXT_AND_BIG_PIC) {
                    item.setAdvertStyle(advertStyle);
                    newItems.add(item);
                }
            }
        }
        return newItems;
    }

    @NonNull
    @Override
    public AbsItemHolder<LightReadItem> createItemHolder(Context context, int viewType) {
        // Keys must match getViewTypeName exactly. For example, a LEFT_TEXT_AND_RIGHT_PIC advert
        // has the key made of the proxy class name plus "_LEFT_TEXT_AND_RIGHT_PIC".
        if (viewType == getViewType(ContentItemHolder.class.getName())) {
            return new ContentItemHolder(context, pageInfo);
        }
        if (viewType == getViewType(AdvertItemHolderProxy.class.getName() + "_" + LightReadAdvertView.DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC.name())) {
            return new AdvertItemHolderProxy(context, LightReadAdvertView.DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC);
        }
        if (viewType == getViewType(AdvertItemHolderProxy.class.getName() + "_" + LightReadAdvertView.DisplayStyle.TOP_TEXT_AND_BIG_PIC.name())) {
            return new AdvertItemHolderProxy(context, LightReadAdvertView.DisplayStyle.TOP_TEXT_AND_BIG_PIC);
        }
        if (viewType == getViewType(DividerItemHolderProxy.class.getName())) {
            return new DividerItemHolderProxy(context);
        }
        // Any unmatched key, such as one produced by super.getViewTypeName, falls back to an
        // EmptyHolder.
        return new EmptyHolder<>(context);
    }

    @Override
    public String getViewTypeName(int position) {
        // The order of the checks decides the type when an item has several parts: content comes
        // before advert, and advert comes before divider. The advert branch tests the style
        // written by filterItems, not the advert itself.
        LightReadItem item = getItem(position);
        if (item.getContentRecommendedItem() != null) {
            return ContentItemHolder.class.getName();
        }
        if (item.getAdvertStyle() != null) {
            return AdvertItemHolderProxy.class.getName() + "_" + item.getAdvertStyle().name();
        }
        if (item.getDividerBean() != null) {
            return DividerItemHolderProxy.class.getName();
        }

        return super.getViewTypeName(position);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        // Both side margins follow the column edge padding whenever the screen parameters change.
        getLayoutHelper().setMarginLeft(newColumnData.getEdgePadding());
        getLayoutHelper().setMarginRight(newColumnData.getEdgePadding());
        return true;
    }

    @Override
    public LinearLayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Binds one recommended content item to a ListItemView, opens it on click and reports clicks
     * and exposure.
     */
    public static class ContentItemHolder extends AbsItemHolder<LightReadItem> {
        public final CatalogTabInfo pageInfo;
        public ListItemView listItemView;
        /**
         * Stays null until fillData binds content, and openItem handles that null case.
         */
        public ContentBean contentItem;

        public ContentItemHolder(Context context, CatalogTabInfo pageInfo) {
            super(context);
            this.pageInfo = pageInfo;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            listItemView = new ListItemView(parent.getContext());
            listItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int contentHeight = ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.hrcontent_light_detail_list_item_height);
            listItemView.setMinHeight(contentHeight);
            listItemView.setMinimumHeight(contentHeight);
            // The listener reads contentItem at click time, so it always acts on the most recent
            // binding.
            listItemView.setOnClickListener(view -> onItemClick(view));
            // Clears only the left and right padding and keeps the view's own top and bottom
            // padding.
            listItemView.setPadding(0, listItemView.getPaddingTop(), 0, listItemView.getPaddingBottom());
            return listItemView;
        }

        private void onItemClick(View view) {
            openItem(view.getContext(), contentItem);
        }

        private void openItem(Context context, ContentBean contentBean) {
            // A click before any content has been bound only logs a warning.
            if (contentBean == null) {
                Logger.w("Hr_Content_LrDetailRecommendAdapter", "onClickItem. item is null");
                return;
            }

            // content type 30 is opened as a light read book through the bridge service
            if (contentBean.getContentType() == 30) {
                IHrContentBridgeService service = ComponentManager.getService(IHrContentBridgeService.class);
                // If the bridge service cannot be found, nothing opens and only a warning is
                // logged.
                if (service == null) {
                    Logger.w("Hr_Content_LrDetailRecommendAdapter", "MySafeClickListener#onSafeClick. IHrContentBridgeService is not available");
                } else {
                    service.openLightReadBookWithV023(context, contentBean, pageInfo);
                }
            } else {
                // The event is reported before the activity launches. It uses the contentItem
                // field, which is the same object as contentBean when the call comes from
                // onItemClick.
                VipReportEvents.reportV023Event(contentItem, pageInfo, getPosition());
                LightReadDetailActivity.launchActivity(context, contentBean, pageInfo);
            }
        }

        private int getPosition() {
            // Halves the position inside the section, rounding down. For example, 5 becomes 2 and
            // 6 becomes 3.
            return getAdapterPositionInSub() >> 1;
        }

        @Override
        public boolean isNeedExposure() {
            return true;
        }

        @Override
        public void fillData(LightReadItem item, int position, @NonNull ColumnData columnData) {
            // Skips binding when the view does not exist yet or the item has no content, and
            // contentItem then keeps its previous value.
            if (listItemView != null && item.getContentRecommendedItem() != null) {
                this.contentItem = item.getContentRecommendedItem();
                listItemView.fillData(contentItem);
            }
        }

        @Override
        public void onViewDisappeared(long stayTime, @NonNull ExposureUtil.ExposureRecord exposureRecord) {
            // Reports the stay time together with the same halved position used for click
            // reporting.
            VipReportEvents.reportV032Event(stayTime, contentItem, pageInfo, getPosition(), exposureRecord);
        }
    }

    /**
     * Wraps an AdvertItemHolder that is fixed to one display style and feeds it the item's advert.
     */
    public static class AdvertItemHolderProxy extends DelegatingItemHolder<LightReadItem, NativeAdView> {
        public final LightReadAdvertView.DisplayStyle advertStyle;

        public AdvertItemHolderProxy(Context context, @NonNull LightReadAdvertView.DisplayStyle advertStyle) {
            super(context);
            this.advertStyle = advertStyle;
        }

        @NonNull
        @Override
        public AbsItemHolder<NativeAdView> createHolder(Context context) {
            return new AdvertItemHolder(context, advertStyle);
        }

        @Override
        public NativeAdView transformData(LightReadItem item) {
            // A null item gives null data to the wrapped holder.
            return item != null ? item.getLightReadAdvert() : null;
        }
    }

    /**
     * Wraps a DividerItemHolder and feeds it the item's divider margins.
     */
    public static class DividerItemHolderProxy extends DelegatingItemHolder<LightReadItem, MarginParams> {
        public DividerItemHolderProxy(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AbsItemHolder<MarginParams> createHolder(Context context) {
            return new DividerItemHolder(context);
        }

        @Override
        public MarginParams transformData(LightReadItem item) {
            return item != null ? item.getDividerBean() : null;
        }
    }
}

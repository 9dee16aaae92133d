/*
 * Wraps one native advert result as a single-row section of a vlayout list. The constructor
 * decides whether the row exists at all. When it does, the resolved display style is stored and
 * reused both to build the item holder and to name its view type, so the style must be set before
 * either of them runs.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcontent.lightread.advert.view.LightReadAdvertView;

import unnamed.DataSourceStatus;
import unnamed.AdvertItemHolder;
import unnamed.ColumnData;
import unnamed.NativeAdView;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 轻阅读广告适配器
 */
public class LrDetailAdvertAdapter extends ContentRecyclerViewAdapter<NativeAdView, SingleLayoutHelper> {


    /**
     * Stays null when the constructor adds no item.
     */
    public LightReadAdvertView.DisplayStyle advertStyle;

    public LrDetailAdvertAdapter(NativeAdView result) {
        // An unusable result, a missing PPS advert or an unresolvable style each leaves the
        // adapter with no items.
        if (isResultValid(result)) {
            if (result.getPpsAdvert() == null) {
                return;
            }
            LightReadAdvertView.DisplayStyle style = AdvertItemHolder.getAdvertStyle(result.getPpsAdvert());
            if (style == null) {
                return;
            }
            advertStyle = style;
            addItem(result);
        }
    }

    /**
     * Both fresh and cached results count as valid; null or any other status is rejected.
     */
    private boolean isResultValid(NativeAdView result) {
        return result != null && (result.getResultCode() == DataSourceStatus.SUCCESS
            || result.getResultCode() == DataSourceStatus.CACHE);
    }

    @NonNull
    @Override
    public AbsItemHolder<NativeAdView> createItemHolder(Context context, int viewType) {
        return new AdvertItemHolder(context, advertStyle);
    }

    @Override
    public String getViewTypeName(int position) {
        // Combines the holder class name, an underscore and the style constant, so each style
        // yields a distinct view type name to match the style baked into the holder.
        return AdvertItemHolder.class.getName() + "_" + advertStyle.name();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData params) {
        getLayoutHelper().setMarginLeft(params.getEdgePadding());
        getLayoutHelper().setMarginRight(params.getEdgePadding());
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

}

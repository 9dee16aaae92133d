/*
 * Binds BannerData to a single BannerLayout that is built in the constructor and returned as the
 * holder's view. After filling the layout, it passes the page-visibility flag from the first
 * element's column state to the banner. It also opts out of exposure.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.view.BannerLayout;

import unnamed.BannerData;
import unnamed.BannerElement;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;

/**
 * Banner列表处理
 */
public class BannerHolder extends AbsItemHolder<BannerData> {
    public final BannerLayout bannerLayout;

    public BannerHolder(Context context) {
        super(context);
        bannerLayout = new BannerLayout(context);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        return bannerLayout;
    }

    @Override
    public void fillData(BannerData data, int position, @NonNull ColumnData columnData) {
        bannerLayout.fillData(data);

        //根据第一个元素的页面可见状态通知 Banner
        BannerElement element = CollectionUtils.getListElement(data.getList(), 0);
        // With an empty list there is no first element, so no visibility call is made and the
        // banner keeps its previous visibility state.
        if (element != null) {
            bannerLayout.onPageVisibleChanged(element.getColumnParams().isPageVisible());
        }
    }

    @Override
    public boolean isNeedExposure() {
        // Returning false leaves this holder out of exposure handling.
        return false;
    }
}

/*
 * Hosts one ListItemView inside a LightAdWrapperLayout. The row is shown only when the slot is not
 * displayed as an ad and has a recommended item; the view's tag then holds that item.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.AdLocationConfig;

/**
 * 推荐列表项
 *
 */
public class ListItemViewWrapper extends LightAdWrapperLayout {

    public final ListItemView itemView;

    public ListItemViewWrapper(@NonNull Context context) {
        this(context, null);
    }

    public ListItemViewWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemView = new ListItemView(context);
        addView(itemView);
    }

    /**
     * 绑定数据
     *
     * @param item 广告或推荐
     */
    public void fillData(@NonNull AdLocationConfig item) {
        // 清除旧的引用
        setTag(null);

        // Resetting and hiding the row first means an ad slot or an empty recommendation leaves no
        // stale content behind.
        itemView.clear();
        itemView.setVisibility(GONE);

        // 绑定并赋值
        if (!showAd(item) && item.getRecommendedItem() != null) {
            setTag(item.getRecommendedItem());
            itemView.setVisibility(VISIBLE);
            itemView.fillData(item.getRecommendedItem());
        }
    }

    @Override
    public void onRecommendedItemReady(@NonNull AdLocationConfig item) {
        // Rebinds through fillData, so the ad check runs again with the ready item.
        fillData(item);
    }
}

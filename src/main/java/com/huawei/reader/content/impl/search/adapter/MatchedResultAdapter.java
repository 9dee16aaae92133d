/*
 * Holds a list of matched search results plus the current search key, and builds a MatchedItemView
 * for each row. Each new view gets the four click callbacks and exposure tracking. Subclasses
 * decide how an item is bound into its view. The row count is the list size, and rows are laid out
 * in one column with the catalog edge padding on both sides. setData replaces the list and the key
 * together and refreshes, so a bind after setData sees the key that came with those items.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.search.view.MatchedItemView;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.NonNullPair;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ResultCallback12;

public abstract class MatchedResultAdapter<T> extends BaseSubAdapter.SimpleSubAdapter {
    public ExposureUtil.VisibilitySource visibilitySource;

    public String key;
    public List<T> items = new ArrayList<>();

    public ResultCallback12<NonNullPair<BookshelfEntity, Integer>> entityClickCallback;
    public ResultCallback12<NonNullPair<BookshelfEntity, Integer>> entityActionCallback;
    public ResultCallback12<NonNullPair<BookBriefInfo, Integer>> briefClickCallback;
    public ResultCallback12<NonNullPair<String, Integer>> keyClickCallback;

    public MatchedResultAdapter(ExposureUtil.VisibilitySource visibilitySource) {
        this.visibilitySource = visibilitySource;
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createItemView(context);
    }

    @NonNull
    public MatchedItemView createItemView(@NonNull Context context) {
        MatchedItemView itemView = new MatchedItemView(context);
        itemView.setClickCallbacks(entityClickCallback, entityActionCallback, briefClickCallback, keyClickCallback);
        ExposureUtil.watch(itemView, visibilitySource);
        return itemView;
    }

    public T getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, so callers must stay below
        // getItemCount.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getKey() {
        return key;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int itemPaddingLeft = CatalogLayoutUtils.getEdgePadding();
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The same edge padding goes on the left and the right.
        layoutHelper.setPaddingLeft(itemPaddingLeft);
        layoutHelper.setPaddingRight(itemPaddingLeft);
        return layoutHelper;
    }

    public void setClickCallbacks(ResultCallback12<NonNullPair<BookshelfEntity, Integer>> entityClickCallback,
        ResultCallback12<NonNullPair<BookshelfEntity, Integer>> entityActionCallback,
        ResultCallback12<NonNullPair<BookBriefInfo, Integer>> briefClickCallback,
        ResultCallback12<NonNullPair<String, Integer>> keyClickCallback) {
        this.entityClickCallback = entityClickCallback;
        this.entityActionCallback = entityActionCallback;
        this.briefClickCallback = briefClickCallback;
        this.keyClickCallback = keyClickCallback;
    }

    public void setData(List<T> results, String key) {
        // Null or empty results leave the list empty, but the key is still updated and a refresh
        // still happens.
        items.clear();
        if (CollectionUtils.isNotEmpty(results)) {
            items.addAll(results);
        }
        this.key = key;
        notifyDataSetChanged();
    }
}

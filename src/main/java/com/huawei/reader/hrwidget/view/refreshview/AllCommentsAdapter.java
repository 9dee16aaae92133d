/*
 * Wraps another RecyclerView adapter inside a vlayout DelegateAdapter, placing registered header
 * views before its items and footer views after them. Positions fall into three ranges: headers,
 * then the wrapped adapter's items, then footers. Each header or footer gets its own view type
 * key, which onCreateViewHolder maps back to the stored view. Item positions are shifted down by
 * the header count before they reach the wrapped adapter.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 包含header和footer的适配类
 */
public class AllCommentsAdapter<T extends RecyclerView.Adapter<RecyclerView.ViewHolder>> extends DelegateAdapter {
    public T realAdapter;

    /**
     * Header keys count up from 10000000 and footer keys from 20000000; they double as view types,
     * so the wrapped adapter's own types must stay outside these ranges.
     */
    public int nextHeaderKey = 10000000;

    public int nextFooterKey = 20000000;

    /**
     * 整个页面上所有的headerView
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();

    /**
     * 整个页面上所有的footerView
     */
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

    public AllCommentsAdapter(T rAdapter, VirtualLayoutManager layoutManager, boolean isSubAadapter) {
        super(layoutManager, isSubAadapter);
        realAdapter = rAdapter;
    }

    private int getRealItemCount() {
        if (realAdapter == null) {
            Logger.i("HRWidget_AllCommentsAdapter", "mRealAdapter is null");
            return 0;
        } else {
            return realAdapter.getItemCount();
        }
    }

    private RecyclerView.ViewHolder createHolder(View headOrFooter) {
        return new RecyclerView.ViewHolder(headOrFooter) {
        };
    }

    /**
     * 判断是否是footer position
     *
     * @param position 位置
     * @return 是否是footer position
     */
    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getRealItemCount();
    }

    /**
     * 判断是否是footer type
     *
     * @param viewType 获取的ViewType
     * @return 是否是footer type
     */
    private boolean isFooterType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    /**
     * 判断是否是header position
     *
     * @param position 位置
     * @return 是否是header position
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 判断是否是header type
     *
     * @param viewType 获取的ViewType
     * @return 是否是header type
     */
    private boolean isHeaderType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    /**
     * 添加foots view
     *
     * @param view View
     */
    public void addFooter(View view) {
        // Keys only grow and SparseArrayCompat keeps keys sorted, so keyAt order matches the order
        // in which views were added.
        footerViews.put(nextFooterKey++, view);
        notifyDataSetChanged();
    }

    /**
     * 添加header view
     *
     * @param view View
     */
    public void addHeader(View view) {
        headerViews.put(nextHeaderKey++, view);
        notifyDataSetChanged();
    }

    /**
     * 获取footer的长度
     *
     * @return footer的长度
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * 获取header的长度
     *
     * @return header的长度
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) /* 查找是否是header */ {
            Logger.i("HRWidget_AllCommentsAdapter", "ItemViewType isHeaderPosition：" + position);
            // With 2 headers, 5 items and 1 footer, position 1 returns header key 10000001,
            // position 3 asks the wrapped adapter for its item 1, and position 7 returns
            // footerViews.keyAt(0), that is 20000000.
            return headerViews.keyAt(position);
        } else {
            if (isFooterPosition(position)) /* 查找是否是footer */ {
                Logger.i("HRWidget_AllCommentsAdapter", "ItemViewType isFooterPosition：" + position);

                return footerViews.keyAt(position - getHeaderCount() - getRealItemCount());
            }
        }

        return realAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List list) {
        // Header and footer holders wrap views that already exist, so there is nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position)) /* 无需适配界面 */ {
            return;
        }

        int adjPosition = position - getHeaderCount();
        realAdapter.onBindViewHolder(holder, adjPosition, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            int index = headerViews.indexOfKey(viewType);
            View header = headerViews.valueAt(index);
            // Each key maps to exactly one stored view, so that view is wrapped in a plain holder
            // with no extra state.
            return createHolder(header);
        } else {
            if (isFooterType(viewType)) {
                int index = footerViews.indexOfKey(viewType);
                View footer = footerViews.valueAt(index);

                return createHolder(footer);
            }
        }

        // Types found in neither map belong to the wrapped adapter.
        return realAdapter.onCreateViewHolder(parent, viewType);
    }
}

/*
 * Plain RecyclerView adapter that places registered header views before a wrapped adapter's items
 * and footer views after them. It can also remove one header or footer, or all of them. Positions
 * fall into three ranges: headers, items, footers. Each header or footer gets its own view type
 * key, which onCreateViewHolder maps back to the stored view. Every add or remove calls
 * notifyDataSetChanged, so the whole list is rebound.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 包含header和footer的适配类
 */
public class HeaderAndFooterAdapter<T extends RecyclerView.Adapter<RecyclerView.ViewHolder>>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public T realAdapter;

    public int nextHeaderKey = 10000000;

    /**
     * Header keys count up from 10000000 and footer keys from 20000000; they double as view types,
     * so the wrapped adapter's own types must stay outside these ranges.
     */
    public int nextFooterKey = 20000000;

    /**
     * 整个页面上所有的headerView
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();

    /**
     * 整个页面上所有的footerView
     */
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

    /**
     * The adapter is stored as given; getRealItemCount counts a null one as zero items.
     */
    public HeaderAndFooterAdapter(@NonNull T rAdapter) {
        realAdapter = rAdapter;
    }

    private int getRealItemCount() {
        if (realAdapter == null) {
            Logger.i("HRWidget_HeaderAndFooterAdapter", "mRealAdapter is null");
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
        return position >= getHeadersCount() + getRealItemCount();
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
        return position < getHeadersCount();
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
    public void addFooterView(View view) {
        // Keys only grow and are not reused after removal, so keyAt order is insertion order and a
        // view added again gets a new view type.
        footerViews.put(nextFooterKey++, view);
        notifyDataSetChanged();
    }

    /**
     * 添加header view
     *
     * @param view View
     */
    public void addHeaderView(View view) {
        headerViews.put(nextHeaderKey++, view);
        notifyDataSetChanged();
    }

    /**
     * 获取footer的长度
     *
     * @return footer的长度
     */
    public int getFootersCount() {
        return footerViews.size();
    }

    /**
     * 获取header的长度
     *
     * @return header的长度
     */
    public int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + getHeadersCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) /* 查找是否是header */ {
            Logger.i("HRWidget_HeaderAndFooterAdapter", "ItemViewType isHeaderPosition：" + position);
            return headerViews.keyAt(position);
        } else {
            if (isFooterPosition(position)) /* 查找是否是footer */ {
                Logger.i("HRWidget_HeaderAndFooterAdapter", "ItemViewType isFooterPosition：" + position);

                // With 1 header, 3 items and 2 footers, position 4 returns footerViews.keyAt(0)
                // and position 5 returns footerViews.keyAt(1).
                return footerViews.keyAt(position - getHeadersCount() - getRealItemCount());
            }
        }

        return realAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Header and footer holders wrap views that already exist, so only item positions are
        // forwarded, shifted by the header count.
        if (isHeaderPosition(position) || isFooterPosition(position)) /* 无需适配界面 */ {
            return;
        }

        int adjPosition = position - getHeadersCount();
        realAdapter.onBindViewHolder(holder, adjPosition, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            int index = headerViews.indexOfKey(viewType);
            View header = headerViews.valueAt(index);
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

    /**
     * RecyclerView binds through the three-argument overload above, which does the forwarding, so
     * this one has no work of its own.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * 清除所有的footer
     */
    public void removeAllFooterView() {
        // Only the map is cleared; the key counter keeps going, so footers added later still get
        // new view types.
        footerViews.clear();
        notifyDataSetChanged();
    }

    /**
     * 清除所有的Header
     */
    public void removeAllHeaderView() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除footer
     *
     * @param view view
     */
    public void removeFooterView(View view) {
        // indexOfValue compares by reference, so only the exact view instance that was added is
        // found; any other view is logged and ignored.
        int index = footerViews.indexOfValue(view);
        if (index < 0) {
            Logger.i("HRWidget_HeaderAndFooterAdapter", "removeFooterView index：" + index);
            return;
        }
        footerViews.removeAt(index);
        notifyDataSetChanged();
    }

    /**
     * 移除headerView
     *
     * @param view view
     */
    public void removeHeaderView(View view) {
        int index = headerViews.indexOfValue(view);
        if (index < 0) {
            Logger.i("HRWidget_HeaderAndFooterAdapter", "removeHeaderView index：" + index);
            return;
        }
        headerViews.removeAt(index);
        notifyDataSetChanged();
    }
}

/*
 * Shows a paged list of whole audiobook order groups. The adapter owns one list: setDataSource
 * replaces its contents and setDataSourceMore appends to it. Neither method notifies the
 * RecyclerView, so the caller must refresh it after changing the data. Each row is bound by
 * AudioBookViewHolder after its padding is set for the current window mode. When a row is
 * recycled, its poster image is released. Through OrderGroupView the adapter reports whether it
 * has data and returns itself as the adapter to attach.
 */
package com.huawei.reader.user.impl.orderhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.orderhistory.view.AudioBookViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.OrderGroupView;

/**
 * 订单记录--整本有声列表adapter
 *
 */
public class AudioOrderHistoryAdapter<T extends Context & LifecycleOwner>
    extends BaseUserAdapter<AudioBookViewHolder<T>> implements OrderGroupView {
    /**
     * Owned by the adapter; the setters copy the caller's elements into it rather than keeping the
     * caller's list.
     */
    public List<OrderGroup> dataSource = new ArrayList<>();

    public LayoutInflater inflater;

    public T context;

    public AudioOrderHistoryAdapter(T context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AudioBookViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.user_recycle_item_audiobook_order_history, parent, false);
        return new AudioBookViewHolder<>(itemView, context);
    }

    @Override
    public void onBindViewHolder(AudioBookViewHolder holder, int position) {
        // Padding is applied on every bind because a recycled row may have been laid out under a
        // different window mode.
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, holder.itemView);
        // get() assumes position is below getItemCount(), which RecyclerView keeps while the list
        // is not changed without a notify.
        holder.bindData(dataSource.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull AudioBookViewHolder<T> holder) {
        super.onViewRecycled(holder);
        // Only the poster's image is released here; any other holder state is left to bindData on
        // the next use.
        CategoryPosterView packagePoster = holder.packagePoster;
        if (packagePoster != null) {
            packagePoster.recycleImage();
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(dataSource);
    }

    @Override
    public boolean hasData() {
        return CollectionUtils.isNotEmpty(dataSource);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    public List<OrderGroup> getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(List<OrderGroup> dataSource) {
        // Clearing first means a null or empty argument leaves the list empty, not stale.
        this.dataSource.clear();
        if (CollectionUtils.isNotEmpty(dataSource)) {
            this.dataSource.addAll(dataSource);
        }
    }

    @Override
    public void setDataSourceMore(List<OrderGroup> dataSource) {
        // A null or empty page is ignored, so a failed load-more keeps the rows already shown.
        if (CollectionUtils.isNotEmpty(dataSource)) {
            this.dataSource.addAll(dataSource);
        }
    }
}

/*
 * Lists the chapter entries of an order on the order detail screen. setDataSource replaces the
 * chapters and the shared OrderGroup together without notifying, so the caller must refresh the
 * list. Every row uses the same layout and holder, and each row is bound with its chapter,
 * position and that group, with its dividing line hidden.
 */
package com.huawei.reader.user.impl.orderhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.orderhistory.view.OrderDetailSubBaseViewHolder;
import com.huawei.reader.user.impl.orderhistory.view.OrderDetailSubViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.ChapterInfo2;

/**
 * 订单详情子列表adapter
 *
 */
public class OrderDetailSubAdapter<T extends Context & LifecycleOwner> extends BaseUserAdapter<OrderDetailSubBaseViewHolder<T>> {
    public List<ChapterInfo2> dataSource = new ArrayList<>();

    public LayoutInflater inflater;

    public T context;

    public String sourceTag;
    /**
     * Shared by all rows and replaced on each setDataSource call.
     */
    public OrderGroup orderGroup;

    public OrderDetailSubAdapter(T context, String sourceTag) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sourceTag = sourceTag;
    }

    @Override
    public OrderDetailSubBaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.user_recycle_item_order_detail_sub, parent, false);
        return new OrderDetailSubViewHolder<>(itemView, context, sourceTag);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so RecyclerView uses one pool of holders;
        // onCreateViewHolder ignores viewType in any case.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailSubBaseViewHolder holder, int position) {
        // The chapter, position and group are bound first; the divider is hidden and the padding
        // set afterwards, so bind cannot undo them.
        holder.bindData(dataSource.get(position), position,orderGroup);
        holder.setDividingLineVisibility(false);
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(dataSource) ? 0 : dataSource.size();
    }

    /**
     * 设置列表数据
     *
     * @param chapterInfoList 列表数据
     */
    public void setDataSource(List<ChapterInfo2> chapterInfoList, OrderGroup orderGroup) {
        // Clearing before adding means a null or empty list leaves zero rows while still updating
        // the group.
        dataSource.clear();
        if (!CollectionUtils.isEmpty(chapterInfoList)) {
            dataSource.addAll(chapterInfoList);
        }
        this.orderGroup = orderGroup;
    }
}

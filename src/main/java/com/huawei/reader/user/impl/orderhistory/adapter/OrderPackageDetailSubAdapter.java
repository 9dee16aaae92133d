/*
 * Lists the books contained in a purchased package. Each row is bound with its BookInfo and the
 * first order of the current OrderGroup, so all rows share that one order.
 * setPackageBookDataSource either replaces the books or, when loading more, appends a page to
 * them. It does not notify, so the caller must refresh the list.
 */
package com.huawei.reader.user.impl.orderhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.orderhistory.view.OrderPackageDetailSubViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.PackageOrderDetailContract;

/**
 * 订单详情子列表adapter
 *
 */
public class OrderPackageDetailSubAdapter<T extends Context & LifecycleOwner> extends BaseUserAdapter<OrderPackageDetailSubViewHolder<T>> {
    public List<BookInfo> bookInfos = new ArrayList<>();
    public Map<String, Order> ordersByKey = new HashMap<>();
    /**
     * Weakly held so that the adapter never keeps the detail view alive; it is passed to each
     * holder on creation.
     */
    public WeakReference<PackageOrderDetailContract.View2> listenerRef;
    public T context;
    public OrderGroup orderGroup;

    public OrderPackageDetailSubAdapter(T context, PackageOrderDetailContract.View2 listener) {
        super(context);
        this.context = context;
        this.listenerRef = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public OrderPackageDetailSubViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int holderType;
        // A single layout serves every row, whatever viewType is.
        holderType = R.layout.user_recycle_item_book_order_detail_sub_package;
        View itemView = LayoutInflater.from(context).inflate(holderType, parent, false);
        return new OrderPackageDetailSubViewHolder<>(itemView, context, listenerRef);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderPackageDetailSubViewHolder<T> holder, int position) {
        BookInfo bookInfo = bookInfos.get(position);
        // With no group set, bindData is skipped, and only the divider and the padding are applied
        // to the row.
        if (orderGroup != null) {
            // Element 0 of the group's orders is shared by every book row; it is null when the
            // group has no orders, and it is passed on as it is.
            Order order = CollectionUtils.getListElement(orderGroup.getOrders(),0);
            holder.bindData(bookInfo, position, order);
        }

        holder.setDividingLineVisibility(false);
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(bookInfos)? 0 : bookInfos.size();
    }

    /**
     * 设置信息数据
     *
     * @param bookInfos  bookInfo 类
     * @param orderGroup    orderGroup
     */
    public void setPackageBookDataSource(List<BookInfo> bookInfos, OrderGroup orderGroup, boolean isToLoadMore) {
        // A fresh load clears both collections. A load-more keeps them, so 10 books followed by a
        // page of 10 give 20 rows.
        if (!isToLoadMore) {
            this.bookInfos.clear();
            ordersByKey.clear();
        }
        // A null or empty page adds nothing, but the group below is still replaced.
        if (!CollectionUtils.isEmpty(bookInfos)) {
            this.bookInfos.addAll(bookInfos);
        }
        this.orderGroup = orderGroup;
    }
}

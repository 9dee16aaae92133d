/*
 * Lists the individual orders that belong to one order group on the order detail screen. One
 * fractional currency rate and one group are shared by every row, and each Order is bound together
 * with them. Call setFractionalCurrencyRate and setDataSource before refreshing the list, because
 * bind reads the values held at that time and neither setter notifies. Row holders get the source
 * tag and a weak listener reference when they are created.
 */
package com.huawei.reader.user.impl.orderhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.orderhistory.view.OrderDetailViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.OrderContract;

/**
 * 书籍订单详情adapter
 *
 */
public class OrderDetailAdapter extends BaseUserAdapter<OrderDetailViewHolder> {
    public List<Order> dataSource = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Stays null until setFractionalCurrencyRate is called and is passed unchanged to every row,
     * so any null handling is left to the holder.
     */
    public Integer fractionalCurrencyRate;
    /**
     * A weak reference, so that rows never keep the listener alive; each holder receives this same
     * reference.
     */
    public WeakReference<OrderContract.View2> listenerRef;
    public String sourceTag;
    /**
     * Set together with the list in setDataSource and handed to every row for context.
     */
    public OrderGroup orderGroup;

    public OrderDetailAdapter(Context context, String sourceTag, OrderContract.View2 listener) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sourceTag = sourceTag;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.user_recycle_item_order_detail, parent, false);
        return new OrderDetailViewHolder(itemView, context, sourceTag, listenerRef);
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        // The divider is hidden after binding on every row, so the bind step cannot leave it
        // visible.
        holder.bindData(dataSource.get(position), position, fractionalCurrencyRate, orderGroup);
        holder.setDividingLineVisibility(false);
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, holder.itemView);
    }

    @Override
    public int getItemCount() {
        // Yields 0 for an empty list, so RecyclerView shows no rows.
        return CollectionUtils.isEmpty(dataSource) ? 0 : dataSource.size();
    }


    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    /**
     * 设置列表数据
     *
     * @param orderList 列表数据
     */
    public void setDataSource(List<Order> orderList, OrderGroup orderGroup) {
        dataSource.clear();
        if (!CollectionUtils.isEmpty(orderList)) {
            dataSource.addAll(orderList);
        }
        // The group is replaced even when orderList is empty, so a later bind never pairs new rows
        // with an old group.
        this.orderGroup = orderGroup;
    }

    /**
     * 获取数据
     *
     * @return 数据
     */
    public List<Order> getDataSource() {
        return dataSource;
    }
}

/*
 * Shows VIP membership purchase records. Unlike the other order adapters, it extends
 * RecyclerView.Adapter directly and checks multi-window mode itself. Its setters notify the list
 * after every change. Each row shows the first order of its group: the product name, a price
 * formatted with the group's fractional currency rate, and two times formatted to the minute into
 * string resources. Rows whose group or order is missing are logged and left as they are.
 */
package com.huawei.reader.user.impl.orderhistory.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.CurrencyUtils;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class VipOrderHistoryAdapter extends RecyclerView.Adapter<VipOrderHistoryAdapter.VipPurchaseHistoryViewHolder>{
    /**
     * Used both to inflate rows and for the multi-window check, which needs it to be an Activity.
     */
    public Context context;
    public List<OrderGroup> dataSource = new ArrayList<>();

    public VipOrderHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VipPurchaseHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.user_recycle_item_vip_purchase_history, parent, false);
        return new VipPurchaseHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VipPurchaseHistoryViewHolder holder, int position) {
        // Padding is set before the null checks, so even a row that is skipped gets layout that
        // matches the window mode.
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, holder.itemView);
        // The element is looked up with a null check, and a missing group logs a warning and
        // returns, so the holder keeps whatever it showed before.
        OrderGroup orderGroup = CollectionUtils.getListElement(dataSource, position);
        if (orderGroup == null) {
            AppLog2.w("User_VipOrderHistoryAdapter", "onBindViewHolder: orderGroup is null.");
            return;
        }
        // Only the group's first order is shown; a group without orders is logged and skipped.
        Order order = CollectionUtils.getListElement(orderGroup.getOrders(), 0);
        if (order == null) {
            AppLog2.w("User_VipOrderHistoryAdapter", "order is null.");
            return;
        }

        VipPurchaseHistoryViewHolder.nameViewOf(holder).setText(order.getProductName());

        // The raw price, the currency code and the group's fractional rate are combined into one
        // display string.
        String price = CurrencyUtils.getDisplayDirectPriceByName(order.getPrice(), order.getCurrencyCode(),
            orderGroup.getFractionalCurrencyRate());
        VipPurchaseHistoryViewHolder.priceViewOf(holder).setText(price);

        // The completion time is formatted to the minute and inserted into the buy-time string
        // resource.
        String productTime = TimeUtils5.formatUtcTimeMinute(order.getCompleteTimeUTC());
        String provisioningTime = ResUtils.getString(AppContext2.getContext(), R.string.base_user_consumption_record_buy_time, productTime);
        VipPurchaseHistoryViewHolder.provisioningTimeViewOf(holder).setText(provisioningTime);

        // The created time is formatted to the minute and inserted into the expiration-time string
        // resource.
        String expiresTime = TimeUtils5.formatUtcTimeMinute(order.getCreatedTimeUTC());
        String expirationTime = ResUtils.getString(AppContext2.getContext(), R.string.base_user_consumption_record_expiration_time, expiresTime);
        VipPurchaseHistoryViewHolder.expirationTimeViewOf(holder).setText(expirationTime);


    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(dataSource);
    }

    /**
     * 设置列表数据
     *
     * @param orderList 列表数据
     */
    public void setDataSource(List<OrderGroup> orderList) {
        dataSource.clear();
        if (CollectionUtils.isNotEmpty(orderList)) {
            dataSource.addAll(orderList);
        }
        // The whole list is refreshed, because replacing it can change any row.
        notifyDataSetChanged();
    }

    /**
     * 分页数据接口
     *
     * @param orderList 分页数据
     */
    public void setDataSourceMore(List<OrderGroup> orderList) {
        if (CollectionUtils.isNotEmpty(orderList)) {
            dataSource.addAll(orderList);
        }
        // Notifies even when the page was empty, which only triggers a redundant rebind.
        notifyDataSetChanged();
    }

    /**
     * Returns false, with a warning, for a null context or any context that is not an Activity, so
     * the padding falls back to the non-multi-window value.
     */
    public boolean isInMultiWindowModeInBase() {
        if (context instanceof Activity) {
            return PadLayoutUtils.isInMultiWindowModeInBase((Activity) context);
        }
        AppLog2.w("User_VipOrderHistoryAdapter", "isInMultiWindowModeInBase: context is null or not Activity.");
        return false;
    }

    /**
     * Looks up its four text views once, when the holder is created, so binding needs no repeated
     * view searches.
     */
    public static class VipPurchaseHistoryViewHolder extends RecyclerView.ViewHolder{
        public HwTextView nameView;
        public HwTextView provisioningTimeView;
        public HwTextView expirationTimeView;
        public HwTextView priceView;

        public VipPurchaseHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            nameView = (HwTextView) ViewUtils.findViewById(itemView, R.id.user_vip_purchase_history_item_name);
            provisioningTimeView = (HwTextView) ViewUtils.findViewById(itemView, R.id.user_vip_purchase_history_item_provisioning_time);
            expirationTimeView = (HwTextView) ViewUtils.findViewById(itemView, R.id.user_vip_purchase_history_item_expiration_time);
            priceView = (HwTextView) ViewUtils.findViewById(itemView, R.id.user_vip_purchase_history_item_price);
        }

        private HwTextView getNameView(){
            return nameView;
        }

        private HwTextView getProvisioningTimeView(){
            return provisioningTimeView;
        }

        private HwTextView getExpirationTimeView(){
            return expirationTimeView;
        }
        private HwTextView getPriceView(){
            return priceView;
        }

        /**
         * Static helpers that let the outer adapter reach the holder's private getters.
         */
        private static HwTextView nameViewOf(VipPurchaseHistoryViewHolder viewHolder){
            return viewHolder.getNameView();
        }

        private static HwTextView provisioningTimeViewOf(VipPurchaseHistoryViewHolder viewHolder){
            return viewHolder.getProvisioningTimeView();
        }
        private static HwTextView expirationTimeViewOf(VipPurchaseHistoryViewHolder viewHolder){
            return viewHolder.getExpirationTimeView();
        }
        private static HwTextView priceViewOf(VipPurchaseHistoryViewHolder viewHolder){
            return viewHolder.getPriceView();
        }

    }

    /**
     * Returns the adapter itself, for callers that attach it to a RecyclerView.
     */
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    public List<OrderGroup> getDataSource() {
        return dataSource;
    }

    /**
     * True when the list holds no records, for example after a load that returned nothing.
     */
    public boolean isEmptyData() {
        return CollectionUtils.isEmpty(dataSource);
    }
}

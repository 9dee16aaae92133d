/*
 * Shows a list of subscription rights as cards in a RecyclerView. setSubscribeData fills the list
 * and rebinds everything. onBindViewHolder fills each card and connects its cancel button to the
 * listener set through setOnCancelClick. After a cancel completes, onCancelDone marks the matching
 * entry as canceling and refreshes only that row. Each card's minimum height is derived from the
 * row width once the row has been laid out.
 */
package com.huawei.reader.purchase.impl.subscribemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.subscribemanager.view.SubscribeCardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ItemClickListener2;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.SubscriptionRightInfo;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.CardViewHolder> {

    public Context context;

    /**
     * The shown code only clears and refills this list, never replaces it, so getItemCount,
     * binding and onCancelDone all read the same instance.
     */
    public List<SubscriptionRightInfo> subscribeList = new ArrayList<>();

    public ItemClickListener2<SubscriptionRightInfo> cancelListener;

    public SubscribeAdapter(@NonNull Context context) {
        this.context = context;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * 卡片
         */
        public SubscribeCardView card;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.subscribe_card);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(subscribeList);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        SubscriptionRightInfo info = subscribeList.get(position);
        // Posted so the measurement runs after layout, when the row width is known; if the width
        // is still 0 the card height is left as it was.
        holder.itemView.post(() -> adjustCardHeight(holder));
        holder.card.setSubscribeInfo(info.getAppPurchaseData());
        holder.card.setCancelStatus(info.isCanceling());
        // A fresh listener is set on every bind, so a recycled holder always reports the item it
        // currently shows, not the one it showed before.
        holder.card.setCancelListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The listener field is read at click time, so calling setOnCancelClick after
                // binding still takes effect, and a null listener makes the click do nothing.
                if (cancelListener != null) {
                    cancelListener.onItemClick(info);
                }
            }
        });
    }

    /**
     * 取消订阅成功后，更新状态
     *
     * @param rightInfo 权益信息
     */
    public void onCancelDone(SubscriptionRightInfo rightInfo) {
        // Does nothing for a null right or an empty list.
        if (rightInfo == null || !CollectionUtils.isNotEmpty(subscribeList)) {
            return;
        }
        for (int i = 0; i < subscribeList.size(); i++) {
            SubscriptionRightInfo right = subscribeList.get(i);
            if (right == null) {
                continue;
            }
            // Entries are matched by right id, and null entries are skipped; the break means only
            // the first match is marked.
            if (StringUtils.isEqual(right.getRightId(), rightInfo.getRightId())) {
                // The flag is set on the stored object itself, so the notifyItemChanged rebind
                // passes true to setCancelStatus.
                right.setCanceling(true);
                notifyItemChanged(i);
                Logger.d("Purchase_VIP_SubscribeAdapter", "onCancelDone position: " + i);
                break;
            }
        }
    }

    /**
     * 设置卡片高度
     *
     * @param holder cardViewHolder
     */
    private void adjustCardHeight(CardViewHolder holder) {
        applyCardMinHeight(holder);
    }

    private void applyCardMinHeight(CardViewHolder holder) {
        int itemWidth = holder.itemView.getWidth();
        if (itemWidth > 0) {
            // 按宽高比设置卡片最小高度
            int itemHeight = (int) (itemWidth / 1.77f);
            holder.card.setMinHeight(itemHeight);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(
            LayoutInflater.from(context).inflate(R.layout.purchase_vip_subscribe_adapter_item, parent,
                false));
    }

    /**
     * 设置取消点击监听
     *
     * @param listener 点击取消回调
     */
    public void setOnCancelClick(ItemClickListener2<SubscriptionRightInfo> listener) {
        this.cancelListener = listener;
    }

    /**
     * 设置订阅列表
     *
     * @param list 列表
     */
    public void setSubscribeData(List<SubscriptionRightInfo> list) {
        List<SubscriptionRightInfo> safeList = ArrayUtils.getNonNullList(list);
        // A null or empty list, or one with only null entries, leaves the current rows unchanged,
        // so this method cannot clear the list.
        if (CollectionUtils.isNotEmpty(safeList)) {
            subscribeList.clear();
            subscribeList.addAll(safeList);
            notifyDataSetChanged();
        }
    }
}

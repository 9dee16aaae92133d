/*
 * Lists the panels of a CouponSelectionModel, one row per panel, and gives each row its own nested
 * RecyclerView backed by a new CouponListAdapter. A panel that is null or has no coupon is bound
 * as an empty row with no padding and GONE visibility, so it takes no space but keeps its position
 * in the model. The fold and unfold icons change the panel's status, and for a top or bottom panel
 * they also change the status of both model lists. Then every row is bound again, and the
 * selection listener is passed to each nested adapter.
 */
package com.huawei.reader.purchase.impl.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.common.util.Logger;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.coupon.list.CouponListAdapter;

import unnamed.CouponPanel;
import unnamed.CouponSelectionModel;
import unnamed.SafeClickListener;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 优惠券布局展开收起的view的回调适配器
 *
 */
public class CouponExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;

    public final CouponSelectionModel couponData;

    /**
     * This listener is passed to each nested CouponListAdapter when its row is bound. A row bound
     * before setListener was called keeps the old value until it is bound again.
     */
    public CouponListAdapter.CouponSelectionListener listener;

    public CouponExpandableListAdapter(Context context, CouponSelectionModel couponData) {
        this.context = context;
        this.couponData = couponData;
    }

    /**
     * Only top and bottom panels copy the new status onto both the rebate list and the deduct
     * list, so those two fold together. Other list types change only the panel itself.
     */
    private void setListStatus(CouponPanel.CouponListType listType, CouponPanel.CouponFoldStatus status) {
        if (listType == CouponPanel.CouponListType.LIST_TOP || listType == CouponPanel.CouponListType.LIST_BOTTOM) {
            couponData.getRebateList().setStatus(status);
            couponData.getDeductList().setStatus(status);
        }
    }

    /**
     * A top panel never shows either icon, and it also hides the seat view that onBindViewHolder
     * has just made visible, so this call must come after that step. For other panels, FOLD shows
     * the unfold icon and UNFOLD shows the fold icon.
     */
    private void updateViewStatus(final CouponViewHolder couponViewHolder,
        CouponPanel.CouponListType listType, CouponPanel.CouponFoldStatus status) {
        if (listType == null || status == null) {
            Logger.e("Purchase_CouponExpandableListAdapter", "setViewStatus listType or status is null");
            return;
        }

        if (listType == CouponPanel.CouponListType.LIST_TOP) {
            ViewUtils.setVisibility(couponViewHolder.unfoldIcon, false);
            ViewUtils.setVisibility(couponViewHolder.foldIcon, false);
            ViewUtils.setVisibility(couponViewHolder.seatView, false);
            return;
        }

        switch (status) {
            case FOLD:
                ViewUtils.setVisibility(couponViewHolder.unfoldIcon, true);
                ViewUtils.setVisibility(couponViewHolder.foldIcon, false);
                break;
            case UNFOLD:
                ViewUtils.setVisibility(couponViewHolder.unfoldIcon, false);
                ViewUtils.setVisibility(couponViewHolder.foldIcon, true);
                break;
            default:
                ViewUtils.setVisibility(couponViewHolder.unfoldIcon, false);
                ViewUtils.setVisibility(couponViewHolder.foldIcon, false);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // When there is no context or no model, the list is empty, so size() is never called on
        // null.
        if (context == null || couponData == null) {
            return 0;
        } else {
            return couponData.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        final CouponPanel couponPanel = couponData.get(position);
        // A recycled row may still have the padding and visibility of an earlier panel. An empty
        // panel therefore sets both to empty explicitly, and the early return skips building a
        // nested adapter for it.
        if (couponPanel == null || !couponPanel.hasCoupon()) {
            couponViewHolder.itemView.setPadding(0, 0, 0, 0);
            couponViewHolder.seatView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Restores the padding saved when the layout was inflated, which undoes any zeroing from
        // an earlier empty panel.
        int[] padding = couponViewHolder.itemPadding;
        couponViewHolder.itemView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        couponViewHolder.seatView.setVisibility(View.VISIBLE);
        holder.itemView.setVisibility(View.VISIBLE);
        updateViewStatus(couponViewHolder, couponPanel.getListType(), couponPanel.getStatus());

        CouponListAdapter couponListAdapter = new CouponListAdapter(context, couponPanel);
        couponListAdapter.setListener(listener);
        couponViewHolder.recyclerView.setAdapter(couponListAdapter);

        // The listeners are set again on each bind and capture this panel, so a click always acts
        // on the panel last bound to this row. The icons swap at once. Every row is bound again
        // because setListStatus may have changed other panels.
        ViewUtils.setSafeClickListener(couponViewHolder.unfoldIcon, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                couponPanel.setStatus(CouponPanel.CouponFoldStatus.UNFOLD);
                setListStatus(couponPanel.getListType(), CouponPanel.CouponFoldStatus.UNFOLD);
                ViewUtils.setVisibility(couponViewHolder.unfoldIcon, false);
                ViewUtils.setVisibility(couponViewHolder.foldIcon, true);
                notifyDataSetChanged();
            }
        });

        ViewUtils.setSafeClickListener(couponViewHolder.foldIcon, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                couponPanel.setStatus(CouponPanel.CouponFoldStatus.FOLD);
                setListStatus(couponPanel.getListType(), CouponPanel.CouponFoldStatus.FOLD);
                ViewUtils.setVisibility(couponViewHolder.unfoldIcon, true);
                ViewUtils.setVisibility(couponViewHolder.foldIcon, false);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve.
        View view = LayoutInflater.from(context)
            .inflate(R.layout.purchase_coupon_selection_item, parent, false);
        return new CouponViewHolder(view);
    }

    public void setListener(CouponListAdapter.CouponSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 优惠券优惠总览类表项的view的参数类
     *
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        /**
         * 展开图标
         */
        public final ImageView unfoldIcon;

        /**
         * 收起图标
         */
        public final ImageView foldIcon;

        /**
         * 占位图层
         */
        public final View seatView;

        private final int[] itemPadding;

        /**
         * The nested list does not scroll on its own and runs no item animations when its adapter
         * is replaced. Padding is read here, before any bind can zero it, and stored as left, top,
         * right, bottom.
         */
        public CouponViewHolder(View view) {
            super(view);
            recyclerView = ViewUtils.findViewById(view, R.id.coupon_list);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            unfoldIcon = ViewUtils.findViewById(view, R.id.unfold_iv);
            foldIcon = ViewUtils.findViewById(view, R.id.fold_iv);
            seatView = ViewUtils.findViewById(view, R.id.seat_view);
            itemPadding = new int[] {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom()};
        }
    }
}

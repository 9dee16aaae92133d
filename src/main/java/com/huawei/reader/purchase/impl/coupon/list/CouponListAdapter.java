/*
 * Shows the vouchers of one CouponPanel as selectable rows in a RecyclerView and keeps a single
 * selection in that panel. The panel supplies the row count, the list, one layout type for the
 * whole list and the selected index. A tap selects a row, or clears the selection (-1) when the
 * row was already selected. The listener is told which coupon type was picked and that the
 * selection changed. Each bind method sets the checkbox, the tips line and the accessibility
 * description from that selected index, and raises the binding flag while doing so.
 */
package com.huawei.reader.purchase.impl.coupon.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import unnamed.CouponPanel;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.VoucherItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 优惠券列表
 *
 */
public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String LOG = "Purchase_CouponListAdapter";

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 数据提供者
     */
    public final CouponPanel dataProvider;

    /**
     * 是否正在数据绑定
     */
    public boolean binding;

    /**
     * 优惠券选择监听
     */
    public CouponSelectionListener listener;

    /**
     * Starts with binding false so the first taps are not ignored; the listener stays null until
     * setListener is called.
     */
    public CouponListAdapter(Context context, CouponPanel dataProvider) {
        this.binding = false;
        this.context = context;
        this.dataProvider = dataProvider;
    }

    /**
     * Reports no rows while the context or panel is missing, so the binding and click paths, which
     * use dataProvider without a null check, never run in that state.
     */
    @Override
    public int getItemCount() {
        if (context == null || dataProvider == null) {
            return 0;
        }
        return dataProvider.getItemCount();
    }

    /**
     * Every row gets the same type, the panel's type, so one list never mixes layouts; with no
     * panel it returns 2, which onCreateViewHolder maps to the discount layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataProvider != null) {
            return dataProvider.getType();
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stores the position on the row view so code holding only the view can read which row it
        // is.
        holder.itemView.setTag(Integer.valueOf(position));
        if (holder instanceof RebateViewHolder) {
            bindRebateViewHolder(holder, position);
        } else if (holder instanceof DeductViewHolder) {
            bindDeductViewHolder(holder, position);
        } else if (holder instanceof DiscountViewHolder) {
            bindDiscountViewHolder(holder, position);
        } else {
            Logger.e(LOG, "holder type error");
        }

        // The lambda captures the position at bind time, so it is only correct until the row is
        // rebound.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    /**
     * Toggle rule, for example with selected == 3: tapping row 3 sets -1 (nothing selected),
     * tapping row 5 sets 5. This method does not notify the adapter, so checkboxes show the new
     * state only after the rows are rebound.
     */
    private void onItemClick(int position, View view) {
        // Taps that arrive while a bind method has the flag raised are dropped, so they cannot
        // change the selection.
        if (binding) {
            return;
        }

        if (dataProvider.getSelected() != position) {
            dataProvider.setSelected(position);
            if (listener != null) {
                // Only a new selection, not a deselection, asks the listener to clear coupons of
                // this panel's type.
                listener.clearMutexCoupon(dataProvider.getType());
            }
        } else {
            dataProvider.setSelected(-1);
        }

        // Fires for both the select and the deselect branch.
        if (listener != null) {
            listener.onSelectedChanged();
        }
    }

    /**
     * Maps 0 to the rebate layout and 1 to the deduct layout. Any other value, including the 2
     * from getItemViewType, gives the discount layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RebateViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.purchase_coupon_selection_coupon_rebate, parent, false));
        }
        if (viewType == 1) {
            return new DeductViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.purchase_coupon_selection_coupon_deduct, parent, false));
        }
        return new DiscountViewHolder(LayoutInflater.from(context).inflate(
                R.layout.purchase_coupon_selection_coupon_discount, parent, false));
    }

    /**
     * The deduct and discount methods below follow the same steps; only the holder type and the
     * tips string differ. The list is indexed by adapter position, so it must hold at least
     * getItemCount() entries.
     */
    private void bindRebateViewHolder(RecyclerView.ViewHolder holder, int position) {
        RebateViewHolder rebateViewHolder = (RebateViewHolder) holder;
        VoucherItem couponInfo = dataProvider.getCouponList().get(position);
        // A null entry leaves the recycled row showing whatever it held before, and the binding
        // flag is never raised.
        if (null == couponInfo) {
            Logger.e(LOG, "info is null");
            return;
        }
        rebateViewHolder.bindCoupon(couponInfo);

        // Raised only around the checkbox and description updates and lowered at the end, so
        // onItemClick ignores taps during this window.
        binding = true;
        // Checked exactly when this row is the panel's selected index; with -1 no row matches, so
        // every row unchecks.
        rebateViewHolder.selectionButton.setChecked(dataProvider.getSelected() == position);
        // Example: selected == 2 at position 2 shows the tips view and gives a description of the
        // form "<selected text>;<rebate tips>". Any other position hides the tips and reads only
        // the unselected text.
        if (rebateViewHolder.selectionButton.isChecked()) {
            rebateViewHolder.tipsView.setVisibility(View.VISIBLE);

            // 无障碍处理
            String selectStr = ResUtils
                .getString(context, R.string.overseas_purchase_talkback_selected, couponInfo.getVisuallyImpairedText());
            String tipsStr = ResUtils.getString(context, R.string.overseas_purchase_coupon_rebate_coupon_use_tips);
            holder.itemView.setContentDescription(buildAccessibilityText(selectStr, tipsStr));
        } else {
            rebateViewHolder.tipsView.setVisibility(View.GONE);
            holder.itemView.setContentDescription(
                ResUtils.getString(context, R.string.overseas_purchase_talkback_unselected, couponInfo.getVisuallyImpairedText()));
        }
        // Must be reset here, or every later tap would be ignored by onItemClick.
        binding = false;
    }

    private void bindDeductViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeductViewHolder deductViewHolder = (DeductViewHolder) holder;
        VoucherItem couponInfo = dataProvider.getCouponList().get(position);
        if (null == couponInfo) {
            Logger.e(LOG, "info is null");
            return;
        }
        deductViewHolder.bindCoupon(couponInfo);

        binding = true;
        deductViewHolder.selectionButton.setChecked(dataProvider.getSelected() == position);
        if (deductViewHolder.selectionButton.isChecked()) {
            deductViewHolder.tipsView.setVisibility(View.VISIBLE);

            // 无障碍处理
            String selectStr = ResUtils.getString(context, R.string.overseas_purchase_talkback_selected,
                couponInfo.getVisuallyImpairedText());
            // The deduct and discount rows share this tips string; the rebate rows use their own.
            String tipsStr = ResUtils.getString(context, R.string.overseas_purchase_coupon_deduct_and_discount_use_tips);
            holder.itemView.setContentDescription(buildAccessibilityText(selectStr, tipsStr));
        } else {
            deductViewHolder.tipsView.setVisibility(View.GONE);
            holder.itemView.setContentDescription(
                ResUtils.getString(context, R.string.overseas_purchase_talkback_unselected, couponInfo.getVisuallyImpairedText()));
        }
        binding = false;
    }

    /**
     * Same steps as the rebate binding, using the discount holder and the shared
     * deduct-and-discount tips.
     */
    private void bindDiscountViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscountViewHolder discountViewHolder = (DiscountViewHolder) holder;
        VoucherItem couponInfo = dataProvider.getCouponList().get(position);
        if (null == couponInfo) {
            Logger.e(LOG, "info is null");
            return;
        }
        discountViewHolder.bindCoupon(couponInfo);

        binding = true;
        discountViewHolder.selectionButton.setChecked(dataProvider.getSelected() == position);
        if (discountViewHolder.selectionButton.isChecked()) {
            discountViewHolder.tipsView.setVisibility(View.VISIBLE);

            // 无障碍处理
            String selectStr = ResUtils.getString(context, R.string.overseas_purchase_talkback_selected,
                couponInfo.getVisuallyImpairedText());
            String tipsStr = ResUtils.getString(context, R.string.overseas_purchase_coupon_deduct_and_discount_use_tips);
            holder.itemView.setContentDescription(buildAccessibilityText(selectStr, tipsStr));
        } else {
            discountViewHolder.tipsView.setVisibility(View.GONE);
            holder.itemView.setContentDescription(
                ResUtils.getString(context, R.string.overseas_purchase_talkback_unselected, couponInfo.getVisuallyImpairedText()));
        }
        binding = false;
    }

    /**
     * 构建无障碍字段
     *
     * @param selectStr 字符串
     * @param tipsStr 字符串
     * @return 无障碍字段 String
     */
    private String buildAccessibilityText(String selectStr, String tipsStr) {
        // Example: "Selected, 5 off" and "Applies at checkout" give "Selected, 5 off;Applies at
        // checkout". If either part is blank, selectStr is returned alone.
        if (StringUtils.isNotBlank(selectStr) && StringUtils.isNotBlank(tipsStr)) {
            return selectStr + ";" + tipsStr;
        }
        return selectStr;
    }

    /**
     * Replaces any earlier listener; passing null makes taps update only the panel's selection.
     */
    public void setListener(CouponSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 选中状态监听接口
     */
    public interface CouponSelectionListener {
        /**
         * 清除优惠券
         *
         * @param couponType 优惠券种类
         */
        void clearMutexCoupon(int couponType);

        /**
         * 选中状态改变
         */
        void onSelectedChanged();
    }

    /**
     * ViewHolder
     */
    public static final class RebateViewHolder extends RecyclerView.ViewHolder {

        private static final String LOG = "Purchase_CouponRebateViewHolder";

        public TextView priceOffView;

        public TextView expiredTimeView;

        public CheckBox selectionButton;

        public TextView tipsView;

        /**
         * Resolves the views once per holder so binding does no lookups; this layout has no
         * picture view.
         */
        public RebateViewHolder(View itemView) {
            super(itemView);
            priceOffView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_price_off);
            expiredTimeView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_expired_time);
            selectionButton = ViewUtils.findViewById(itemView, R.id.purchase_coupon_selection_button);
            tipsView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_tips);
        }

        /**
         * Copies only the title and expiry text; the checkbox and tips are set by the adapter's
         * bind methods.
         */
        public void bindCoupon(VoucherItem info) {
            if (null == info) {
                Logger.e(LOG, "info is null");
                return;
            }
            priceOffView.setText(info.getTitleText());
            expiredTimeView.setText(info.getExpireTime());
        }
    }

    /**
     * ViewHolder
     */
    public static final class DeductViewHolder extends RecyclerView.ViewHolder {

        private static final String LOG = "Purchase_CouponDeductViewHolder";

        public ImageView pictureView;

        public TextView priceOffView;

        public TextView expiredTimeView;

        public CheckBox selectionButton;

        public TextView tipsView;

        public DeductViewHolder(View itemView) {
            super(itemView);
            pictureView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_picture);
            priceOffView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_price_off);
            expiredTimeView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_expired_time);
            selectionButton = ViewUtils.findViewById(itemView, R.id.purchase_coupon_selection_button);
            tipsView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_tips);
        }

        /**
         * Unlike the rebate row, this also sets the icon visibility from the voucher.
         */
        public void bindCoupon(VoucherItem info) {
            if (null == info) {
                Logger.e(LOG, "info is null");
                return;
            }
            pictureView.setVisibility(info.getIconVisibility());
            priceOffView.setText(info.getTitleText());
            expiredTimeView.setText(info.getExpireTime());
        }
    }

    /**
     * ViewHolder
     */
    public static final class DiscountViewHolder extends RecyclerView.ViewHolder {

        private static final String LOG = "Purchase_CouponDiscountViewHolder";

        public ImageView pictureView;

        public TextView priceOffView;

        public TextView expiredTimeView;

        public CheckBox selectionButton;

        public TextView tipsView;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            pictureView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_picture);
            priceOffView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_price_off);
            expiredTimeView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_expired_time);
            selectionButton = ViewUtils.findViewById(itemView, R.id.purchase_coupon_selection_button);
            tipsView = ViewUtils.findViewById(itemView, R.id.purchase_coupon_tips);
        }

        /**
         * Same binding as the deduct row: icon visibility, title and expiry text.
         */
        public void bindCoupon(VoucherItem info) {
            if (null == info) {
                Logger.e(LOG, "info is null");
                return;
            }
            pictureView.setVisibility(info.getIconVisibility());
            priceOffView.setText(info.getTitleText());
            expiredTimeView.setText(info.getExpireTime());
        }
    }
}

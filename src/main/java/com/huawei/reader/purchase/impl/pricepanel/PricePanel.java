/*
 * Builds the purchase dialog's price section from six child layouts inflated from one layout, and
 * delegates every state change to them. refresh pushes a price response and coupon selection into
 * each child, then resets each child's title text. The computing, zero-chapter and placeholder
 * calls fan out to the children that have those states, and the remaining methods report heights
 * and visibility to the hosting dialog. differenceSupported is passed to the need-pay and balance
 * layouts on every refresh.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;

import unnamed.CouponSelectionModel;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PurchaseInfo;

/**
 * 提供支付界面使用的layout
 */
public class PricePanel extends LinearLayout {
    public PriceLayout priceLayout;

    public VoucherLayout voucherLayout;

    public CouponLayout couponLayout;

    public NeedPayLayout needPayLayout;

    public BalanceLayout balanceLayout;

    public BalanceDeductionsLayout balanceDeductionsLayout;

    /**
     * Starts true and is read on every refresh. Changing it affects only refreshes made
     * afterwards.
     */
    public boolean differenceSupported = true;

    /**
     * 提供支付界面使用的layout
     */
    public PricePanel(Context context) {
        super(context);
        initViews(context);
    }

    public PricePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PricePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The child fields are bound once here and reused by every delegating method.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_price_panel, this, true);
        priceLayout = findViewById(R.id.purchase_composite_widget_price_layout);
        voucherLayout = findViewById(R.id.purchase_composite_widget_voucher_layout);
        couponLayout = findViewById(R.id.purchase_composite_widget_coupon_layout);
        needPayLayout = findViewById(R.id.purchase_composite_widget_need_pay_layout);
        balanceLayout = findViewById(R.id.purchase_composite_widget_balance_layout);
        balanceDeductionsLayout = findViewById(R.id.purchase_composite_widget_balance_deductions_layout);
    }

    /**
     * Sets the flag to true. It takes effect only on the next refresh.
     */
    public void enableDifferencePurchaseSupported() {
        differenceSupported = true;
    }

    /**
     * Like getDeductionsLayoutHeight, this returns 0 until the child has gone through a layout
     * pass.
     */
    public int getCouponLayoutHeight() {
        return couponLayout.getHeight();
    }

    public int getDeductionsLayoutHeight() {
        return balanceDeductionsLayout.getHeight();
    }

    /**
     * 拼接支付后更新UI
     */
    public void refresh(GetBookPriceResp resp, CouponSelectionModel couponSelectionModel,
                        PurchaseInfo purchaseInfo) {
        // A null response returns before any child is touched, so every child keeps its previous
        // state.
        if (resp == null) {
            Logger.w("Purchase_PricePanel", "refresh, GetBookPriceResp is null");
            return;
        }
        // Without purchase info, the PAYTYPE_ERROR type is passed so PriceLayout still receives a
        // pay type.
        int payType = purchaseInfo == null ? BookInfo.PayType.PAYTYPE_ERROR.getType()
                : purchaseInfo.getBookInfo().getPayType();
        // Data goes in first and titles are reset afterwards, so VoucherLayout rebuilds its
        // description with the freshly set title.
        priceLayout.refresh(resp, couponSelectionModel, payType);
        voucherLayout.refresh(resp, couponSelectionModel);
        couponLayout.setCouponData(resp, couponSelectionModel);
        needPayLayout.refresh(resp, couponSelectionModel, differenceSupported);
        balanceLayout.refresh(resp, couponSelectionModel, differenceSupported);
        balanceDeductionsLayout.refresh(resp, couponSelectionModel);
        // 更新标题控件
        priceLayout.refreshPanelWhenConfigurationChanged();
        voucherLayout.refreshPanelWhenConfigurationChanged();
        couponLayout.refreshPanelWhenConfigurationChanged();
        needPayLayout.refreshPanelWhenConfigurationChanged();
        balanceLayout.refreshPanelWhenConfigurationChanged();
        balanceDeductionsLayout.refreshPanelWhenConfigurationChanged();
    }

    public void setCouponData(GetBookPriceResp resp, CouponSelectionModel couponSelectionModel) {
        couponLayout.setCouponData(resp, couponSelectionModel);
    }

    public void refreshBalance(GetBalanceResp resp) {
        balanceLayout.refreshBalance(resp);
    }

    /**
     * Only the price and need-pay children are switched to the placeholder; the other four keep
     * whatever they showed.
     */
    public void hideAllPriceAndComputingState() {
        priceLayout.hideAllPriceAndComputingState();
        needPayLayout.hideAllPriceAndComputingState();
    }

    public void setParentFragment(DialogFragment parentFragment) {
        couponLayout.setParentFragment(parentFragment);
    }

    /**
     * Returns the need-pay row's height, or 0 when the row is missing or not yet laid out.
     */
    public int getItemHeight() {
        if (needPayLayout != null) {
            return needPayLayout.getHeight();
        }
        return 0;
    }

    /**
     * The three visibility queries delegate to ViewUtils on the child view itself.
     */
    public boolean isBalanceLayoutShow() {
        return ViewUtils.isVisibility(balanceLayout);
    }

    public boolean isNeedPayLayoutShow() {
        return ViewUtils.isVisibility(needPayLayout);
    }

    public boolean isCouponLayoutShow() {
        return ViewUtils.isVisibility(couponLayout);
    }

    /**
     * 正在计算中
     */
    public void setIsComputingPrice() {
        // As with the placeholder state, only the price and need-pay children enter the computing
        // state.
        priceLayout.setIsComputingPrice();
        needPayLayout.setIsComputingPrice();
    }

    /**
     * 刷新topUI为选0章状态
     */
    public void setSelect0ChapterStatus() {
        // Unlike the computing state, the zero-chapter state reaches all six children.
        priceLayout.setSelect0ChapterStatus();
        voucherLayout.setSelect0ChapterStatus();
        couponLayout.setSelect0ChapterStatus();
        needPayLayout.setSelect0ChapterStatus();
        balanceLayout.setSelect0ChapterStatus();
        balanceDeductionsLayout.setSelect0ChapterStatus();
    }
}

/*
 * Shows the promotional voucher deduction row of the purchase panel: a title, a negated deduction
 * amount, a discount icon and a not-supported reminder. Both refresh overloads get the deduction
 * from PriceCalculator and show the row only when the deduction is positive. They render it as a
 * negated amount, tag the amount view with a pluralised spoken string, and then rebuild the row's
 * content description from the title and that tag. The text builders also toggle the discount
 * icon, so its visibility follows the currency mode seen at the last refresh.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;

import unnamed.CouponSelectionModel;
import unnamed.CurrencyUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PriceCalculator;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 营销代金券抵扣layout
 */
public class VoucherLayout extends LinearLayout {
    /**
     * Title text in front of the amount. Its text starts every content description built here.
     */
    public TextView voucherPre;

    /**
     * Shows the deduction amount. Its TalkBack tag, not its visible text, goes into the spoken
     * label.
     */
    public TextView voucher;

    // 不支持营销代金券抵扣时的提示控件
    public TextView notSupportVoucherReminder;

    /**
     * Toggled only as a side effect of the two amount-text builders.
     */
    public ImageView couponDiscountIcon;

    /**
     * 营销代金券抵扣layout
     */
    public VoucherLayout(Context context) {
        super(context);
        initViews(context);
    }

    public VoucherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VoucherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Negates the amount so a deduction of 200 renders as -200. In virtual-currency mode it uses
     * getLocalPrice with false and shows the icon; otherwise it formats direct currency and hides
     * the icon. A null response logs, returns empty text and leaves the icon as it was.
     */
    private CharSequence getNeedPayVoucherText(long needPayVoucher, GetBookPriceResp resp) {
        if (resp == null) {
            Logger.e("Purchase_VoucherLayout", "getNeedPayVoucher resp, set it 0");
            return "";
        }

        long needPayVoucherNew = -needPayVoucher;
        if (CurrencyUtils.isInVirtualCurrencyMode(resp.getCurrencyCode())) {
            ViewUtils.setVisibility(couponDiscountIcon, true);
            return PriceCalculator.getLocalPrice(needPayVoucherNew, false);
        } else {
            ViewUtils.setVisibility(couponDiscountIcon, false);
            return CurrencyUtils.getDisplayDirectPriceByName(needPayVoucherNew, resp.getCurrencyCode(),
                    resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
        }
    }

    /**
     * Batch counterpart of getNeedPayVoucherText, with the same negation and the same icon
     * toggling.
     */
    private CharSequence getNeedPayVoucherBatchText(long batchNeedPayVoucher, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e("Purchase_VoucherLayout", "getNeedPayVoucher batchBookPrice is null");
            return "";
        }

        long batchNeedPayVoucherNew = -batchNeedPayVoucher;
        if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
            ViewUtils.setVisibility(couponDiscountIcon, true);
            return PriceCalculator.getLocalPrice(batchNeedPayVoucherNew, false);
        } else {
            ViewUtils.setVisibility(couponDiscountIcon, false);
            return CurrencyUtils.getDisplayDirectPriceByName(batchNeedPayVoucherNew, batchBookPrice.getCurrencyCode(),
                    batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
        }
    }

    /**
     * Uses the positive amount. The long is cast to int only to pick the plural form, while the
     * full value is inserted as text.
     */
    private String getNeedPayVoucherDescription(long needPayVoucher, GetBookPriceResp resp) {
        if (resp == null) {
            Logger.e("Purchase_VoucherLayout", "getNeedPayVoucher resp, set it 0");
            return "";
        }

        return ResUtils.getQuantityString(getContext(), R.plurals.purchase_product_promotions, (int) needPayVoucher,
                String.valueOf(needPayVoucher));
    }

    /**
     * Batch counterpart of getNeedPayVoucherDescription, with the same cast for plural selection.
     */
    private String getNeedPayVoucherBatchDescription(long batchNeedPayVoucher, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e("Purchase_VoucherLayout", "getNeedPayVoucherContentDescription resp, set it 0");
            return "";
        }
        return ResUtils.getQuantityString(getContext(), R.plurals.purchase_product_promotions, (int) batchNeedPayVoucher,
                String.valueOf(batchNeedPayVoucher));
    }

    /**
     * If both views are visible, the reminder label wins because it is set last. If neither is
     * visible, the previous description stays.
     */
    private void updateVoucherDescription() {
        if (ViewUtils.isVisibility(voucher)) {
            setContentDescription(voucherPre.getText().toString()
                    + ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_dikou)
                    + TalkBackUtils.getTag(voucher));
        }
        if (ViewUtils.isVisibility(notSupportVoucherReminder)) {
            setContentDescription(voucherPre.getText().toString() + notSupportVoucherReminder.getText());
        }
    }

    /**
     * Inflates into this view and binds the children used by every refresh.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_voucher_layout, this, true);
        voucherPre = findViewById(R.id.purchase_voucher_pre);
        voucher = findViewById(R.id.purchase_voucher);
        notSupportVoucherReminder = findViewById(R.id.purchase_not_support_voucher_reminder);
        couponDiscountIcon = findViewById(R.id.purchase_coupon_discount_icon);
    }

    /**
     * 刷新UI
     */
    public void refresh(int batchPrice, BatchBookPrice batchBookPrice) {
        // The row is hidden when the deduction is zero or negative, but the amount text and tag
        // are still computed. The reminder is forced gone so updateVoucherDescription takes the
        // amount branch.
        int needPayVoucher = PriceCalculator.getNeedPayVoucher(batchPrice, batchBookPrice);
        ViewUtils.setVisibility(this, needPayVoucher > 0);
        ViewUtils.setVisibility(notSupportVoucherReminder, View.GONE);
        ViewUtils.setVisibility(voucher, View.VISIBLE);
        voucher.setText(getNeedPayVoucherBatchText(needPayVoucher, batchBookPrice));
        TalkBackUtils.setTag(voucher, getNeedPayVoucherBatchDescription(needPayVoucher, batchBookPrice));
        updateVoucherDescription();
    }

    /**
     * 拼接支付后更新UI
     */
    public void refresh(GetBookPriceResp resp, CouponSelectionModel couponSelectionModel) {
        // Response path: same visibility rules as the batch refresh, but the amount view also gets
        // its own content description, equal to its tag.
        long needPayVoucher = PriceCalculator.getNeedPayVoucher(resp, couponSelectionModel);
        ViewUtils.setVisibility(this, needPayVoucher > 0);
        ViewUtils.setVisibility(notSupportVoucherReminder, View.GONE);
        ViewUtils.setVisibility(voucher, View.VISIBLE);
        voucher.setText(getNeedPayVoucherText(needPayVoucher, resp));
        voucher.setContentDescription(getNeedPayVoucherDescription(needPayVoucher, resp));
        TalkBackUtils.setTag(voucher, getNeedPayVoucherDescription(needPayVoucher, resp));
        updateVoucherDescription();
    }

    /**
     * 屏幕变化的时候触发，刷新UI上文字
     */
    public void refreshPanelWhenConfigurationChanged() {
        // The description is rebuilt here because it embeds the title. PricePanel.refresh calls
        // this after refresh, so the spoken label reflects the reset title.
        voucherPre.setText(R.string.purchase_need_pay_voucher_deductions);
        updateVoucherDescription();
    }

    /**
     * 刷新topUI为选0状态
     */
    public void setSelect0ChapterStatus() {
        // Hides the whole row. The child texts and the row's content description are kept for the
        // next refresh.
        setVisibility(View.GONE);
    }
}

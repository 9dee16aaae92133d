/*
 * Shows one balance-deduction row: a prefix label and the amount taken off, with the whole layout
 * hidden unless the computed deduction is positive. Each of the two refresh overloads takes a
 * different price source: a batch price, or a book price response with a coupon selection. Each
 * asks PriceCalculator for the deduction and shows it negated as display text. Each also builds
 * spoken text from the positive amount and stores it as a TalkBack tag on deductionsView. The
 * layout's own content description is then rebuilt from the prefix text, a resource word and that
 * tag.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.CouponSelectionModel;
import unnamed.CurrencyUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PriceCalculator;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PriceForBookUtils;

public class BalanceDeductionsLayout extends LinearLayout {
    private static final String TAG = "Purchase_BalanceDeductionsLayout";

    public TextView preView;

    public TextView deductionsView;

    public BalanceDeductionsLayout(Context context) {
        super(context);
        initView(context);
    }

    public BalanceDeductionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalanceDeductionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The amount is negated for display, so a deduction of 30 is formatted as -30. In virtual
     * currency mode it becomes a local virtual price, otherwise a currency string built from the
     * batch's code, fractional rate and accuracy; a null batch yields empty text.
     */
    private CharSequence formatBatchPrice(long presentedAmount, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e(TAG, "getNeedPayVoucher batchBookPrice is null");
            return "";
        }
        long needPayPrice = presentedAmount * -1L;
        if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
            return PriceForBookUtils.formatVirtualPrice(PriceCalculator.getLocalPrice(needPayPrice, true), false);
        }

        return CurrencyUtils.getDisplayDirectPriceByName(needPayPrice, batchBookPrice.getCurrencyCode(),
            batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
    }

    /**
     * The spoken form keeps the positive amount; in virtual mode the plural form is picked by the
     * amount cast to int and the number is grouped with the default locale's integer format.
     */
    private CharSequence buildBatchDescription(long amount, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e(TAG, "getNeedPayVoucherContentDescription batchBookPrice is null");
            return "";
        }
        if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
            return ResUtils.getQuantityString(getContext(), R.plurals.user_my_voucher_currencies_decimal, (int) amount,
                NumberFormat.getIntegerInstance(Locale.getDefault()).format(amount));
        }
        return CurrencyUtils.getDisplayDirectPriceByName(amount, batchBookPrice.getCurrencyCode(),
            batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
    }

    /**
     * Same negate-then-format path as formatBatchPrice, but the currency data comes from the price
     * response.
     */
    private CharSequence formatResponsePrice(long presentedAmount, GetBookPriceResp resp) {
        if (resp == null) {
            Logger.e(TAG, "getNeedPayVoucher resp, set it 0");
            return "";
        }
        long needPayPrice = presentedAmount * -1L;
        if (CurrencyUtils.isInVirtualCurrencyMode(resp.getCurrencyCode())) {
            return PriceForBookUtils.formatVirtualPrice(PriceCalculator.getLocalPrice(needPayPrice, true), false);
        }
        return CurrencyUtils.getDisplayDirectPriceByName(needPayPrice, resp.getCurrencyCode(),
            resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
    }

    /**
     * Positive-amount counterpart of formatResponsePrice for screen readers, choosing a plural
     * string in virtual mode and a currency string otherwise.
     */
    private String buildResponseDescription(long presentedAmount, GetBookPriceResp resp) {
        if (resp == null) {
            Logger.e(TAG, "getNeedPayVoucherContentDescription resp is empty.");
            return "";
        }
        if (CurrencyUtils.isInVirtualCurrencyMode(resp.getCurrencyCode())) {
            return ResUtils.getQuantityString(getContext(), R.plurals.user_my_voucher_currencies_decimal,
                (int) presentedAmount, NumberFormat.getIntegerInstance(Locale.getDefault()).format(presentedAmount));
        }
        return CurrencyUtils.getDisplayDirectPriceByName(presentedAmount, resp.getCurrencyCode(),
            resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
    }


    /**
     * The check is on deductionsView, not on this layout, and nothing is changed when that view is
     * hidden. The tag read here is the one a refresh stored just before, so refreshes set the tag
     * first.
     */
    private void updateContentDescription() {
        if (ViewUtils.isVisibility(deductionsView)) {
            String contentDescription = preView.getText().toString()
                + ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_dikou)
                + TalkBackUtils.getTag(deductionsView);
            setContentDescription(contentDescription);
        }
    }

    /**
     * Inflating with attachToRoot true adds the children to this layout, so findViewById can fill
     * both fields; every constructor calls this, so the fields are set before any refresh.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_balance_deductions_layout, this, true);
        preView = findViewById(R.id.tv_purchase_balance_deductions_pre);
        deductionsView = findViewById(R.id.tv_purchase_balance_deductions);
    }

    /**
     * A deduction of zero or less hides the whole layout, yet the text and tag are still updated,
     * so they are current if it is shown later.
     */
    public void refresh(int mPresentedAmount, BatchBookPrice batchBookPrice) {
        long presentedAmount = PriceCalculator.getBalanceDeductions(mPresentedAmount, batchBookPrice);
        ViewUtils.setVisibility(this, presentedAmount > 0);
        deductionsView.setText(formatBatchPrice(presentedAmount, batchBookPrice));
        TalkBackUtils.setTag(deductionsView, buildBatchDescription(presentedAmount, batchBookPrice));

        updateContentDescription();
    }

    /**
     * Unlike the batch overload, this also puts the spoken text on deductionsView's own content
     * description, building the same string twice.
     */
    public void refresh(GetBookPriceResp resp, CouponSelectionModel couponModel) {
        long presentedAmount = PriceCalculator.getBalanceDeductions(resp, couponModel);
        ViewUtils.setVisibility(this, presentedAmount > 0);
        deductionsView.setText(formatResponsePrice(presentedAmount, resp));
        deductionsView.setContentDescription(buildResponseDescription(presentedAmount, resp));
        TalkBackUtils.setTag(deductionsView, buildResponseDescription(presentedAmount, resp));
        updateContentDescription();
    }

    /**
     * Only the prefix label is reloaded from resources; the amount text keeps its earlier
     * formatting until the next refresh.
     */
    public void refreshPanelWhenConfigurationChanged() {
        preView.setText(R.string.purchase_recharge_balance_deductions);
        updateContentDescription();
    }

    /**
     * Hides the layout without clearing its text or tags.
     */
    public void setSelect0ChapterStatus() {
        ViewUtils.setVisibility(this, GONE);
    }
}

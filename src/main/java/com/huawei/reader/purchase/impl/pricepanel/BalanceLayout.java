/*
 * Shows the account's virtual-currency balance and voucher balance, plus an optional low-balance
 * reminder and a notice that vouchers cannot be used. Data arrives by one of three paths: a book
 * price response, a batch price, or a balance response. Each path writes the visible text and a
 * TalkBack tag for balanceView and discountView, then calls updateContentDescription. That method
 * joins the prefix, both tags and any visible notice text into the layout's description, so it
 * must run after the tags are set. The reminder's visibility is set from outside through
 * reminderShow, and both price refreshes hide it again.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;

import unnamed.CouponSelectionModel;
import unnamed.CurrencyUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PriceCalculator;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;
import unnamed.PriceForBookUtils;
import unnamed.BookPriceCalculator;

public class BalanceLayout extends LinearLayout {
    private static final String TAG = "Purchase_BalanceLayout";

    public View balanceContainer;

    public TextView preView;

    public TextView balanceView;

    public TextView discountView;

    public TextView reminderView;

    public View notSupportedLayout;

    public TextView notSupportedView;

    public BalanceLayout(Context context) {
        super(context);
        initView(context);
    }

    public BalanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalanceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null balance is treated as 0 before being turned into a local virtual price.
     */
    private CharSequence formatVirtualBalance(Long balance) {
        long localPrice = balance != null ? balance : 0L;
        return PriceForBookUtils.formatVirtualPrice(PriceCalculator.getLocalPrice(localPrice, true), false);
    }

    /**
     * The plural form is chosen by the voucher count cast to int, and a null voucher balance
     * counts as 0.
     */
    private String getBatchVoucherTalkBack(BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e(TAG, "getVbalanceForTalkBack params is empty!");
            return "";
        }

        long voucher = 0;
        if (batchBookPrice.getVoucherBalance() != null) {
            voucher = batchBookPrice.getVoucherBalance();
        }
        return ResUtils.getQuantityString(getContext(), R.plurals.purchase_product_promotions, (int) voucher,
            String.valueOf(voucher));
    }

    /**
     * The spoken balance uses the currency-name format, while the visible balance uses the virtual
     * price format; a null balance reads as 0.
     */
    private String getBatchBalanceTalkBack(BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e(TAG, "getBalanceForTalkBack params is empty!");
            return "";
        }
        long vCurrencyBalance = 0;
        if (batchBookPrice.getvCurrencyBalance() != null) {
            vCurrencyBalance = batchBookPrice.getvCurrencyBalance();
        }
        return CurrencyUtils.getDisplayDirectPriceByName(vCurrencyBalance, batchBookPrice.getCurrencyCode(),
            batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
    }

    /**
     * The discount is formatted with the flag false, where balances use true; null becomes 0.
     */
    private String formatDiscount(Long discount) {
        long localDiscount = discount != null ? discount : 0L;
        return PriceCalculator.getLocalPrice(localDiscount, false);
    }

    /**
     * The balance is taken through BookPriceCalculator rather than read from the response
     * directly; a null response gives empty text without logging.
     */
    private CharSequence formatResponseBalance(GetBookPriceResp bookPriceResp) {
        if (bookPriceResp == null) {
            return "";
        }
        long vCurrencyBalance = BookPriceCalculator.getVCurrencyBalance(bookPriceResp);
        return PriceForBookUtils.formatVirtualPrice(PriceCalculator.getLocalPrice(vCurrencyBalance, true), false);
    }

    /**
     * Visible voucher balance for the response path; it mirrors formatDiscount but derives the
     * value through BookPriceCalculator.
     */
    private String formatResponseDiscount(GetBookPriceResp bookPriceResp) {
        if (bookPriceResp == null) {
            Logger.e(TAG, "getBalanceDiscount params resp is empty.");
            return "";
        }

        long accountVoucherBalance = BookPriceCalculator.getAccountVoucherBalance(bookPriceResp);
        return PriceCalculator.getLocalPrice(accountVoucherBalance, false);
    }

    /**
     * Spoken voucher balance; the same int cast picks the plural form as on the batch path.
     */
    private String getResponseVoucherTalkBack(GetBookPriceResp bookPriceResp) {
        if (bookPriceResp == null) {
            Logger.e(TAG, "getVbalanceForTalkBack params is empty!");
            return "";
        }
        long voucher = BookPriceCalculator.getAccountVoucherBalance(bookPriceResp);
        return ResUtils.getQuantityString(getContext(), R.plurals.purchase_product_promotions, (int) voucher,
            String.valueOf(voucher));
    }

    /**
     * Spoken balance for the response path, using the response's currency code, fractional rate
     * and accuracy.
     */
    private String getResponseBalanceTalkBack(GetBookPriceResp bookPriceResp) {
        if (bookPriceResp == null) {
            return "";
        }

        long vCurrencyBalance = BookPriceCalculator.getVCurrencyBalance(bookPriceResp);
        return CurrencyUtils.getDisplayDirectPriceByName(vCurrencyBalance, bookPriceResp.getCurrencyCode(),
            bookPriceResp.getFractionalCurrencyRate(), bookPriceResp.getPriceAccuracy());
    }

    /**
     * The notice is shown only in virtual currency mode when vouchers are allowed and the account
     * holds vouchers that are not being applied. For example, flag 0, voucher balance 500 and
     * voucher amount 0 give true; a voucher amount of 200, or a flag of 1, gives false. A null
     * response gives false.
     */
    private boolean shouldShowNotSupported(@NonNull GetBookPriceResp bookPriceResp) {
        if (bookPriceResp == null || !CurrencyUtils.isInVirtualCurrencyMode(bookPriceResp.getCurrencyCode())) {
            return false;
        }
        Integer voucherFlag = bookPriceResp.getVoucherFlag();
        // A missing flag counts as 0, which is read as vouchers being supported.
        boolean isSupportedVoucher = (voucherFlag != null ? voucherFlag : 0) == 0;
        boolean hasAccountBalance = bookPriceResp.getVoucherBalance() != null
            && bookPriceResp.getVoucherBalance() > 0;
        // hasAccountBalance is reused: once vouchers are supported and the balance is positive, it
        // flips to false if a positive voucher amount is already applied.
        if (isSupportedVoucher && hasAccountBalance) {
            Long voucherAmount = bookPriceResp.getVoucherAmount();
            hasAccountBalance = !(voucherAmount != null && voucherAmount > 0);
        }

        return isSupportedVoucher && hasAccountBalance;
    }

    /**
     * Both tags are always appended; the reminder and notice texts are appended only while their
     * views are visible, so visibility must be set before this runs.
     */
    private void updateContentDescription() {
        StringBuilder contentDescription = new StringBuilder();
        contentDescription.append(preView.getText());
        contentDescription.append(TalkBackUtils.getTag(balanceView));
        contentDescription.append(TalkBackUtils.getTag(discountView));
        if (ViewUtils.isVisibility(reminderView)) {
            contentDescription.append(reminderView.getText());
        }
        if (ViewUtils.isVisibility(notSupportedLayout)) {
            contentDescription.append(notSupportedView.getText());
        }

        setContentDescription(contentDescription.toString());
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_balance_layout, this, true);
        balanceContainer = findViewById(R.id.purchase_balance_container);
        preView = findViewById(R.id.purchase_balance_pre);
        balanceView = findViewById(R.id.purchase_balance);
        reminderView = findViewById(R.id.purchase_balance_reminder);
        notSupportedLayout = findViewById(R.id.purchase_voucher_not_supported_layout);
        notSupportedView = findViewById(R.id.purchase_voucher_not_supported);
        discountView = findViewById(R.id.purchase_balance_discount);
        // 大字体时缩小不支持代金券提示的字号
        if (getResources().getConfiguration().fontScale > 1.15F) {
            // The size is chosen once, at inflation; refreshPanelWhenConfigurationChanged resets
            // only the text, so a later font scale change does not reapply it.
            TextViewUtils.setTextSize(notSupportedView, 12.0F);
        }
    }

    /**
     * 账户余额前缀文案，资源文案不包含"%s"时返回空字符串
     *
     * @return 帐户余额文案提示
     */
    public String genBalancePre() {
        // Formatting with an empty argument removes the placeholder, so a label such as "Balance:
        // %s" yields "Balance: ".
        String balance = ResUtils.getString(getContext(), R.string.purchase_current_account_balance);
        if (StringUtils.isNotBlank(balance) && (balance.contains("%s"))) {
            return ResUtils.getString(getContext(), R.string.purchase_current_account_balance, "");
        }
        return "";
    }

    /**
     * A null response returns early and leaves the previous contents in place. Otherwise the
     * container is shown only in virtual currency mode, and the reminder is hidden on every call.
     */
    public void refresh(GetBookPriceResp bookPriceResp, CouponSelectionModel couponModel, boolean isSignIn) {
        if (bookPriceResp == null) {
            Logger.e(TAG, "refresh bookPriceResp is empty");
            return;
        }
        ViewUtils.setVisibility(balanceContainer, BookPriceCalculator.isVCurrencyMode(bookPriceResp));
        TextViewUtils.setText(balanceView, formatResponseBalance(bookPriceResp));
        TalkBackUtils.setTag(balanceView, getResponseBalanceTalkBack(bookPriceResp));
        TextViewUtils.setText(discountView, formatResponseDiscount(bookPriceResp));
        TalkBackUtils.setTag(discountView, getResponseVoucherTalkBack(bookPriceResp));
        ViewUtils.setVisibility(reminderView, false);
        ViewUtils.setVisibility(notSupportedLayout, shouldShowNotSupported(bookPriceResp));
        updateContentDescription();
    }

    /**
     * The batch path never shows the notice; both the notice and the reminder are hidden here.
     */
    public void refresh(BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e(TAG, "refresh params is empty");
            return;
        }
        ViewUtils.setVisibility(balanceContainer, CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode()));
        TextViewUtils.setText(balanceView, formatVirtualBalance(batchBookPrice.getvCurrencyBalance()));
        TalkBackUtils.setTag(balanceView, getBatchBalanceTalkBack(batchBookPrice));
        TextViewUtils.setText(discountView, formatDiscount(batchBookPrice.getVoucherBalance()));
        TalkBackUtils.setTag(discountView, getBatchVoucherTalkBack(batchBookPrice));
        ViewUtils.setVisibility(notSupportedLayout, false);
        ViewUtils.setVisibility(reminderView, false);
        updateContentDescription();
    }

    /**
     * Fields are written only when balance info is present; the description is rebuilt either way.
     * The amount and award are cast to int both for choosing the plural form and, for the amount,
     * as its format argument.
     */
    public void refreshBalance(GetBalanceResp balanceResp) {
        if (balanceResp != null && balanceResp.getBalanceInfo() != null) {
            long amount = balanceResp.getBalanceInfo().getAmount();
            String localPrice = PriceCalculator.getLocalPrice(amount, true);
            balanceView.setText(PriceForBookUtils.formatVirtualPrice(localPrice, true));
            TalkBackUtils.setTag(balanceView,
                ResUtils.getQuantityString(getContext(), R.plurals.user_huawei_point, (int) amount, (int) amount));
            long award = balanceResp.getBalanceInfo().getAward();
            String localPrice1 = PriceCalculator.getLocalPrice(award, false);
            discountView.setText(localPrice1);
            TalkBackUtils.setTag(discountView,
                ResUtils.getQuantityString(getContext(), R.plurals.purchase_product_promotions, (int) award,
                    String.valueOf(award)));
        }
        updateContentDescription();
    }

    /**
     * Reloads the prefix and the notice text from resources after a configuration change; the
     * amounts are left unchanged.
     */
    public void refreshPanelWhenConfigurationChanged() {
        preView.setText(genBalancePre());
        TextViewUtils.setText(notSupportedView,
            ResUtils.getString(R.string.purchase_does_not_support_voucher_payment_content));
        updateContentDescription();
    }

    /**
     * The content description is not rebuilt here, so a changed reminder is not spoken until the
     * next refresh or description update.
     */
    public void reminderShow(boolean visibility) {
        ViewUtils.setVisibility(reminderView, visibility);
    }

    /**
     * 选中0章时隐藏余额提醒和不支持代金券提示
     */
    public void setSelect0ChapterStatus() {
        // The values and tags are kept; rebuilding the description drops both hidden texts from
        // what is spoken.
        reminderView.setVisibility(GONE);
        notSupportedLayout.setVisibility(GONE);
        updateContentDescription();
    }
}

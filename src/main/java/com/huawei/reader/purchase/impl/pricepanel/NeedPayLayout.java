/*
 * Shows the remaining amount to pay in a purchase price panel, in one of three states: a computed
 * price, a calculating message, or a dash placeholder. Two refresh overloads compute the price:
 * one for a batch of selected chapters, and one from a book price response plus a coupon
 * selection. Each formats the amount as cash or as virtual currency depending on the currency
 * code. The spoken price is stored as a TalkBack tag on the price view. updateAccessibilityText
 * reads visibilities, texts and that tag, so it must run after they are set.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;

import unnamed.CouponSelectionModel;
import unnamed.CurrencyUtils;
import unnamed.AppLog2;
import unnamed.PriceCalculator;
import unnamed.ResUtils;
import unnamed.ConfigManager;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PurchaseUtil;
import unnamed.FontUtils;
import unnamed.StringUtils4;
import unnamed.PriceForBookUtils;

public class NeedPayLayout extends LinearLayout {

    private static final String TAG = "Purchase_NeedPayLayout";

    /**
     * Container whose visibility and content description cover the whole block; the combined
     * spoken text is set on it rather than on the children.
     */
    private View needPayLayout;

    private TextView tipText;

    private TextView cashOnlyTip;

    private TextView needPay;

    /**
     * Secondary price in parentheses, shown only in double-price style and only when its text is
     * non-blank.
     */
    private TextView needPayCash;

    /**
     * Shared by the calculating state and the placeholder state, and always shown in place of
     * needPay.
     */
    private TextView computingPrice;

    public NeedPayLayout(Context context) {
        super(context);
        initView(context);
    }

    public NeedPayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NeedPayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Batch path. It never shows the parenthesized cash price and leaves cashOnlyTip visibility as
     * it was, so an earlier notice from the response path can remain.
     */
    public void refresh(int selectNum, BatchBookPrice batchBookPrice) {
        ViewUtils.setVisibility(computingPrice, false);
        ViewUtils.setVisibility(needPayLayout, true);
        ViewUtils.setVisibility(needPay, true);
        needPay.setText(getNeedPayPrice(selectNum, batchBookPrice));
        ViewUtils.setVisibility(needPayCash, false);
        //设置选择多个章节支付价格无障碍描述
        TalkBackUtils.setTag(needPay, getNeedPayPriceDescription(selectNum, batchBookPrice));
        updateAccessibilityText();
    }

    /**
     * Response path. The spoken text is both set as the content description and stored as a tag,
     * because updateAccessibilityText reads only the tag. In double-price style the parenthesized
     * price appears only when non-blank, which happens only in virtual currency mode. The
     * cash-only notice is suppressed for purchase-zero books.
     */
    public void refresh(GetBookPriceResp getBookPriceResp, CouponSelectionModel couponData,
                        boolean showDoublePriceStyle) {
        ViewUtils.setVisibility(computingPrice, false);
        ViewUtils.setVisibility(needPayLayout, true);
        ViewUtils.setVisibility(needPay, true);
        needPay.setText(getNeedPayPriceFromResp(getBookPriceResp, couponData));
        //设置选择单个章节支付价格无障碍描述
        needPay.setContentDescription(getNeedPayDescription(getBookPriceResp, couponData));
        TalkBackUtils.setTag(needPay, getNeedPayDescription(getBookPriceResp, couponData));
        if (showDoublePriceStyle) {
            String price = getVirtualPriceWithParentheses(getBookPriceResp, couponData);
            ViewUtils.setVisibility(needPayCash, StringUtils4.isNotBlank(price));
            TextViewUtils.setText(needPayCash, price);
        } else {
            ViewUtils.setVisibility(needPayCash, false);
        }
        if (getBookPriceResp != null && PurchaseUtil.isPurchaseZero(getBookPriceResp.getFreePurchase())) {
            ViewUtils.setVisibility(cashOnlyTip, false);
        } else {
            ViewUtils.setVisibility(cashOnlyTip, needShowOnlySupportCashReminder(getBookPriceResp));
        }
        updateAccessibilityText();
    }

    /**
     * Unlike hideAllPriceAndComputingState, this does not rebuild the accessibility description,
     * so the previous spoken price remains until the next refresh.
     */
    public void setIsComputingPrice() {
        ViewUtils.setVisibility(needPayLayout, true);
        ViewUtils.setVisibility(needPay, false);
        ViewUtils.setVisibility(needPayCash, false);
        ViewUtils.setVisibility(computingPrice, true);
        TextViewUtils.setText(computingPrice, ResUtils.getString(R.string.purchase_calculating_price));
    }

    /**
     * Reuses the calculating view to show a dash, hiding both prices, and then rebuilds the
     * description without them.
     */
    public void hideAllPriceAndComputingState() {
        ViewUtils.setVisibility(needPayLayout, true);
        ViewUtils.setVisibility(needPay, false);
        ViewUtils.setVisibility(needPayCash, false);
        ViewUtils.setVisibility(computingPrice, true);
        TextViewUtils.setText(computingPrice, "--");
        updateAccessibilityText();
    }

    /**
     * Hides only the inner container; this view itself stays visible.
     */
    public void setSelect0ChapterStatus() {
        ViewUtils.setVisibility(needPayLayout, false);
    }

    /**
     * The amount comes from getNeedPayAnother for selectNum chapters. Outside virtual mode it is
     * formatted with the batch's fractional rate and accuracy: isChinaZh currencies get a fixed
     * unit suffix, and others get their symbol through reader_common_price. In virtual mode it
     * becomes a local price passed through formatVirtualPrice. A null batch yields an empty
     * string.
     */
    private CharSequence getNeedPayPrice(int selectNum, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            AppLog2.e(TAG, "getNeedPayPrice batchBookPrice is null");
            return "";
        }
        long allAmount = PriceCalculator.getNeedPayAnother(selectNum, batchBookPrice);
        String currencyCode = batchBookPrice.getCurrencyCode();
        if (!CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            String chapterPrice;
            if (CurrencyUtils.isChinaZh(batchBookPrice.getCurrencyCode())) {
                chapterPrice = CurrencyUtils.getAccuracyPrice(allAmount, batchBookPrice.getFractionalCurrencyRate(),
                        batchBookPrice.getPriceAccuracy())
                        + "\u5143";

            } else {
                String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(batchBookPrice.getCurrencyCode());
                String price = CurrencyUtils.getAccuracyPrice(allAmount, batchBookPrice.getFractionalCurrencyRate(),
                        batchBookPrice.getPriceAccuracy());
                chapterPrice = ResUtils.getString(getContext(), R.string.reader_common_price, currencySymbol, price);
            }
            return chapterPrice;
        } else {
            return PriceForBookUtils.formatVirtualPrice(
                    PriceCalculator.getLocalPrice(allAmount, true), false);
        }
    }

    /**
     * Same formatting branches as the batch version, but the amount and currency come from the
     * response and coupon selection. A null response gives an empty string.
     */
    private CharSequence getNeedPayPriceFromResp(GetBookPriceResp getBookPriceResp,
                                                 CouponSelectionModel couponData) {
        if (getBookPriceResp == null) {
            return "";
        }
        long allAmount = PriceCalculator.getNeedPayAnother(getBookPriceResp, couponData);
        String currencyCode = getBookPriceResp.getCurrencyCode();
        CharSequence price;
        if (!CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            if (CurrencyUtils.isChinaZh(getBookPriceResp.getCurrencyCode())) {
                price = CurrencyUtils.getAccuracyPrice(allAmount, getBookPriceResp.getFractionalCurrencyRate(),
                        getBookPriceResp.getPriceAccuracy())
                        + "\u5143";
            } else {
                String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(getBookPriceResp.getCurrencyCode());
                String accuracyPrice =
                        CurrencyUtils.getAccuracyPrice(allAmount, getBookPriceResp.getFractionalCurrencyRate(),
                                getBookPriceResp.getPriceAccuracy());
                price = ResUtils.getString(getContext(), R.string.reader_common_price, currencySymbol, accuracyPrice);
            }
        } else {
            price = PriceForBookUtils.formatVirtualPrice(
                    PriceCalculator.getLocalPrice(allAmount, true), false);
        }
        return price;
    }

    /**
     * Spoken counterpart of getNeedPayPrice. Virtual mode uses the user_huawei_point plural with
     * the long amount as its argument; the int cast only selects the plural form. Cash modes reuse
     * the same formatting as the displayed price.
     */
    private String getNeedPayPriceDescription(int selectNum, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            return "";
        }
        long diffPrice = PriceCalculator.getNeedPayAnother(selectNum, batchBookPrice);
        String actual;
        String currencyCode = batchBookPrice.getCurrencyCode();
        if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            // V币模式
            actual = ResUtils.getQuantityString(
                    com.huawei.reader.hrcommon.R.plurals.user_huawei_point, (int) diffPrice, diffPrice);
        } else if (CurrencyUtils.isChinaZh(batchBookPrice.getCurrencyCode())) {
            actual = CurrencyUtils.getAccuracyPrice(diffPrice, batchBookPrice.getFractionalCurrencyRate(),
                    batchBookPrice.getPriceAccuracy()) + "\u5143";
        } else {
            String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(batchBookPrice.getCurrencyCode());
            String price = CurrencyUtils.getAccuracyPrice(diffPrice, batchBookPrice.getFractionalCurrencyRate(),
                    batchBookPrice.getPriceAccuracy());
            actual = ResUtils.getString(getContext(), R.string.reader_common_price, currencySymbol, price);
        }
        return actual;
    }

    /**
     * Spoken counterpart of getNeedPayPriceFromResp, with the same three branches as
     * getNeedPayPriceDescription.
     */
    private String getNeedPayDescription(GetBookPriceResp getBookPriceResp, CouponSelectionModel couponData) {
        if (getBookPriceResp == null) {
            return "";
        }
        long diffPrice = PriceCalculator.getNeedPayAnother(getBookPriceResp, couponData);
        String actual;
        String currencyCode = getBookPriceResp.getCurrencyCode();
        if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            // V币模式
            actual = ResUtils.getQuantityString(
                    com.huawei.reader.hrcommon.R.plurals.user_huawei_point, (int) diffPrice, diffPrice);
        } else if (CurrencyUtils.isChinaZh(getBookPriceResp.getCurrencyCode())) {
            actual = CurrencyUtils.getAccuracyPrice(diffPrice, getBookPriceResp.getFractionalCurrencyRate(),
                    getBookPriceResp.getPriceAccuracy()) + "\u5143";
        } else {
            String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(getBookPriceResp.getCurrencyCode());
            String price = CurrencyUtils.getAccuracyPrice(diffPrice, getBookPriceResp.getFractionalCurrencyRate(),
                    getBookPriceResp.getPriceAccuracy());
            actual = ResUtils.getString(getContext(), R.string.reader_common_price, currencySymbol, price);
        }
        return actual;
    }

    /**
     * Only in virtual currency mode, this converts the amount to cash with the global exchange and
     * fractional rates and rounds it up to the response accuracy. It is formatted for the currency
     * from CurrencyUtils.getCurrencyCode and wrapped by price_with_parentheses. Otherwise it
     * returns an empty string, which makes refresh hide needPayCash.
     */
    private String getVirtualPriceWithParentheses(GetBookPriceResp getBookPriceResp,
                                                  CouponSelectionModel couponData) {
        String virtualPriceWithParentheses = "";
        if (getBookPriceResp != null &&
                CurrencyUtils.isInVirtualCurrencyMode(getBookPriceResp.getCurrencyCode())) {
            long allAmount = PriceCalculator.getNeedPayAnother(getBookPriceResp, couponData);
            long price = CurrencyUtils.getPriceByVCurrency(allAmount, PurchaseUtil.getExchangeRate(),
                    PurchaseUtil.getFractionalCurrencyRate());
            String market;
            if (CurrencyUtils.isChinaZh(CurrencyUtils.getCurrencyCode())) {
                market = CurrencyUtils.getAccuracyPriceRoundCeiling(price, PurchaseUtil.getFractionalCurrencyRate(),
                        getBookPriceResp.getPriceAccuracy()) + "\u5143";
            } else {
                String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(CurrencyUtils.getCurrencyCode());
                String marketPrice = CurrencyUtils.getAccuracyPriceRoundCeiling(price,
                        Integer.valueOf(PurchaseUtil.getFractionalCurrencyRate()),
                        getBookPriceResp.getPriceAccuracy());
                market = ResUtils.getString(getContext(), R.string.reader_common_price, currencySymbol, marketPrice);
            }
            virtualPriceWithParentheses =
                    ResUtils.getString(getContext(), R.string.price_with_parentheses, market);

        }
        return virtualPriceWithParentheses;
    }

    /**
     * Both conditions are needed: the custom config value currency_flag must equal "1", and the
     * currency must not be virtual. A missing flag gives false, because equals is called on the
     * literal.
     */
    private boolean needShowOnlySupportCashReminder(GetBookPriceResp getBookPriceResp) {
        if (getBookPriceResp == null) {
            AppLog2.e(TAG, "needShowOnlySupportCashPurchaseReminder getBookPriceResp is null");
            return false;
        }
        String onlyInCashFlag = ConfigManager.getInstance().getCustomConfig().getConfig("currency_flag");
        return "1".equals(onlyInCashFlag) && !CurrencyUtils.isInVirtualCurrencyMode(
                getBookPriceResp.getCurrencyCode());
    }

    /**
     * Reloads localized texts after a configuration change, then rebuilds the description from
     * them.
     */
    public void refreshPanelWhenConfigurationChanged() {
        tipText.setText(R.string.str_order_still_need_pay);
        TextViewUtils.setText(cashOnlyTip, ResUtils.getString(R.string.purchase_book_for_cash_only));
        updateAccessibilityText();
    }

    /**
     * Concatenates the tip text, the cash-only notice if visible, and the needPay tag if visible.
     * When the parenthesized price is also visible and non-blank, the talkback_jiazhi format wraps
     * the result, with that price as its second argument.
     */
    private void updateAccessibilityText() {
        String needPayLayoutDescription = tipText.getText().toString();
        if (ViewUtils.isVisibility(cashOnlyTip)) {
            needPayLayoutDescription = needPayLayoutDescription + cashOnlyTip.getText();
        }
        if (ViewUtils.isVisibility(needPay)) {
            needPayLayoutDescription = needPayLayoutDescription + TalkBackUtils.getTag(needPay);
        }
        if (ViewUtils.isVisibility(needPayCash) && StringUtils4.isNotBlank(needPayCash.getText().toString())) {
            needPayLayoutDescription = ResUtils
                    .getString(getContext(), R.string.overseas_purchase_talkback_jiazhi, needPayLayoutDescription,
                            needPayCash.getText());
        }
        needPayLayout.setContentDescription(needPayLayoutDescription);
    }

    /**
     * The layout is inflated into this view before the lookups. Above a font scale of 1.15, the
     * four price texts are set to size 12: a scale of 1.3 triggers this, while exactly 1.15 does
     * not.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.purchase_composite_widget_need_pay_layout, this, true);
        needPayLayout = findViewById(R.id.tv_need_pay_layout);
        tipText = findViewById(R.id.tv_need_pay_tip);
        cashOnlyTip = findViewById(R.id.purchase_book_for_cash_only_tip);
        computingPrice = findViewById(R.id.purchase_by_chapter_compute_final_price);
        FontUtils.setHwChineseMediumFonts(computingPrice);

        needPay = findViewById(R.id.tv_need_pay);
        needPayCash = findViewById(R.id.tv_need_pay_cash);
        if (getResources().getConfiguration().fontScale > 1.15f) {
            TextViewUtils.setTextSize(needPay, 12.0f);
            TextViewUtils.setTextSize(needPayCash, 12.0f);
            TextViewUtils.setTextSize(tipText, 12.0f);
            TextViewUtils.setTextSize(computingPrice, 12.0f);
        }
    }
}

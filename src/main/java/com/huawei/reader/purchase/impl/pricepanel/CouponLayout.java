/*
 * Shows the coupon row of a purchase price panel. setCouponData takes a book price response and a
 * coupon selection model. It hides the whole view when the book is purchase-zero or the model is
 * null, and otherwise fills a rebate-or-deduct line and a discount line. Each amount line holds
 * two strings: its visible text, and a tag with the spoken variant. updateContentDescription joins
 * that tag with the line title for TalkBack. A click opens a coupon selection dialog over the host
 * DialogFragment, so setParentFragment must be called before the user taps, and the dialog
 * receives the model last passed to setCouponData.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.coupon.CouponSelectionDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.CastUtils;
import unnamed.CouponSelectionModel;
import unnamed.CurrencyUtils;
import unnamed.AppLog2;
import unnamed.PriceCalculator;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import unnamed.PurchaseUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;

/**
 * All three constructors call initView, so every child view field is bound as soon as the view is
 * constructed, whether it is built in code or inflated from XML.
 */
public class CouponLayout extends LinearLayout {

    private static final String TAG = "Purchase_CouponLayout";

    private LinearLayout couponLin;

    private TextView selectButton;

    private TextView subtitle;

    private TextView bestPlan;

    private View rebateAndDeductLayout;

    private TextView rebateAndDeductTitle;

    private TextView rebateAndDeduct;

    private View discountLayout;

    private TextView discountTitle;

    private ImageView discountIcon;

    private TextView discount;

    private TextView discountTips;

    /**
     * Last model passed to setCouponData, which may be null. It is stored even when the row is
     * then hidden, and the click listener hands it to the selection dialog.
     */
    private CouponSelectionModel couponData;

    /**
     * Host fragment used as the dialog's target and for its fragment manager. Its dialog must be a
     * CommonBottomSheetDialog, otherwise clicks only log an error.
     */
    private DialogFragment parentFragment;

    public CouponLayout(Context context) {
        super(context);
        initView(context);
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts a virtual-currency amount into a cash string. The amount is converted with the
     * purchase exchange rate and fractional rate, then rounded up to the response's price
     * accuracy. isPlus false prefixes a minus sign so the value reads as a reduction; true leaves
     * it unsigned for the spoken tag. Note that the isChinaZh check uses the response currency,
     * while the other branch takes its symbol from CurrencyUtils.getCurrencyCode.
     */
    private String getDiscountCash(GetBookPriceResp getBookPriceResp, long needPayAmount, boolean isPlus) {
        if (getBookPriceResp == null) {
            AppLog2.e(TAG, "getDiscountCash getBookPriceResp is empty!");
            return "";
        }
        // Negative input is clamped, e.g. -50 becomes 0, so the sign comes only from isPlus and
        // never from the amount.
        if (needPayAmount < 0) {
            needPayAmount = 0;
        }
        int fractionalCurrencyRate = PurchaseUtil.getFractionalCurrencyRate();
        long realPrice =
                CurrencyUtils.getPriceByVCurrency(needPayAmount, PurchaseUtil.getExchangeRate(), fractionalCurrencyRate);
        String symbol = isPlus ? "" : "-";
        if (CurrencyUtils.isChinaZh(getBookPriceResp.getCurrencyCode())) {
            String price = CurrencyUtils.getAccuracyPriceRoundCeiling(realPrice, fractionalCurrencyRate,
                    getBookPriceResp.getPriceAccuracy());
            // For isChinaZh currencies, a fixed unit suffix follows the number instead of a
            // leading symbol.
            return symbol + price + "\u5143";
        }
        String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(CurrencyUtils.getCurrencyCode());
        currencySymbol = symbol + currencySymbol;
        String price = CurrencyUtils.getAccuracyPriceRoundCeiling(realPrice, Integer.valueOf(fractionalCurrencyRate),
                getBookPriceResp.getPriceAccuracy());
        return ResUtils.getString(getContext(), R.string.reader_common_price, currencySymbol, price);
    }

    /**
     * Builds the discount line text. With no discount selected, the result stays the default
     * coupon string, which updateContentDescription later compares against. With a selected
     * discount: cash-only currencies show a cash value and hide the discount icon; otherwise
     * isPlus true gives a plural count string and false gives a negative local price. A null
     * response or model yields an empty string.
     */
    private String getDiscountAmount(GetBookPriceResp getBookPriceResp, CouponSelectionModel data, boolean isPlus) {
        if (getBookPriceResp != null && data != null) {
            long discountAmountRCoin = PriceCalculator.getDiscountAmountRCoin(getBookPriceResp, data);
            String discountAmount =
                    ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_default);
            if (data.getDiscountList().hasSelected()) {
                if (needOnlySupportCashPurchase(getBookPriceResp)) {
                    discountAmount = getDiscountCash(getBookPriceResp, discountAmountRCoin, isPlus);
                    ViewUtils.setVisibility(discountIcon, false);
                } else {
                    if (isPlus) {
                        // The int cast only picks the plural form; the number shown is the full
                        // long, formatted as an integer for the default locale, e.g. 1200 becomes
                        // "1,200" in an English locale.
                        discountAmount = ResUtils.getQuantityString(getContext(),
                                R.plurals.user_my_voucher_currencies_decimal, (int) discountAmountRCoin,
                                NumberFormat.getIntegerInstance(Locale.getDefault())
                                        .format(discountAmountRCoin));
                    } else {
                        // Negated before formatting, so an amount of 30 is passed as -30 and
                        // displays as a deduction.
                        discountAmount = PriceCalculator.getLocalPrice(-1L * discountAmountRCoin, true);
                    }
                }
            }
            return discountAmount;
        }
        AppLog2.e(TAG, "getDiscountAmount method input parameter resp or data is empty.");
        return "";
    }

    /**
     * Cash-only means the response currency is not in virtual currency mode. A null response
     * counts as not cash-only, so getDiscountAmount falls back to the virtual branch.
     */
    private boolean needOnlySupportCashPurchase(GetBookPriceResp getBookPriceResp) {
        if (getBookPriceResp == null) {
            AppLog2.e(TAG, "needOnlySupportCashPurchase getBookPriceResp is empty!");
            return false;
        }
        String currencyCode = getBookPriceResp.getCurrencyCode();
        return !CurrencyUtils.isInVirtualCurrencyMode(currencyCode);
    }

    /**
     * Builds the spoken label for each visible line from its title and the tag written in
     * setCouponData. If the tag equals the default coupon string (nothing selected), the title and
     * tag are joined directly. Otherwise the talkback_dikou string is placed between them. Hidden
     * lines keep their earlier description, and a tag that is not a String is read as empty.
     */
    private void updateContentDescription() {
        if (ViewUtils.isVisibility(rebateAndDeductLayout)) {
            String rebateAndDeductAmount = rebateAndDeduct.getTag() instanceof String
                    ? (String) rebateAndDeduct.getTag()
                    : "";
            if (StringUtils4.isEqual(rebateAndDeductAmount, ResUtils
                    .getString(getContext(), R.string.overseas_purchase_coupon_default))) {
                rebateAndDeductLayout.setContentDescription(
                        rebateAndDeductTitle.getText().toString() + rebateAndDeductAmount);
            } else {
                rebateAndDeductLayout.setContentDescription(rebateAndDeductTitle.getText().toString()
                        + ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_dikou)
                        + rebateAndDeductAmount);
            }
        }

        if (ViewUtils.isVisibility(discountLayout)) {
            String discountAmount = discount.getTag() instanceof String
                    ? (String) discount.getTag()
                    : "";
            if (StringUtils4.isEqual(discountAmount, ResUtils
                    .getString(getContext(), R.string.overseas_purchase_coupon_default))) {
                discountLayout.setContentDescription(discountTitle.getText().toString() + discountAmount);
            } else {
                discountLayout.setContentDescription(discountTitle.getText().toString()
                        + ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_dikou)
                        + discountAmount);
            }
        }
    }

    /**
     * With TalkBack on, the whole coupon row becomes one focusable click target so it is announced
     * and activated as a single item. Otherwise only the select button reacts. Exactly one of the
     * two gets the listener, chosen once when the view is created.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.purchase_composite_widget_coupon_layout, this, true);
        selectButton = findViewById(R.id.purchase_coupon_select_button);
        couponLin = findViewById(R.id.purchase_coupon_lin);
        if (TalkBackUtils.isOpenTalkback(getContext())) {
            couponLin.setFocusable(true);
            couponLin.setClickable(true);
            couponLin.setOnClickListener(clickListener);
        } else {
            selectButton.setOnClickListener(clickListener);
        }
        subtitle = findViewById(R.id.purchase_coupon_pre);
        bestPlan = findViewById(R.id.purchase_coupon_best_plan);
        rebateAndDeductLayout = findViewById(R.id.purchase_coupon_rebate_and_deduct_layout);
        rebateAndDeductTitle = findViewById(R.id.purchase_coupon_rebate_and_deduct_title);
        rebateAndDeduct = findViewById(R.id.purchase_coupon_rebate_and_deduct);
        discountLayout = findViewById(R.id.purchase_coupon_discount_layout);
        discountTitle = findViewById(R.id.purchase_coupon_discount_title);
        discountIcon = findViewById(R.id.purchase_coupon_discount_icon);
        discount = findViewById(R.id.purchase_coupon_discount);
        discountTips = findViewById(R.id.purchase_coupon_discount_tips);
    }

    /**
     * The row description is the coupon title, then the recommended-preference text when this is
     * the best plan, then the select hint, joined by semicolons.
     */
    private void setCouponTitleTalkback(boolean isBestPlan) {
        String couponTitle = ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_title);
        StringBuilder sb = new StringBuilder(couponTitle);
        if (isBestPlan) {
            sb.append(";")
                    .append(ResUtils.getString(getContext(),
                            R.string.overseas_purchase_coupon_recommended_preference_selected));
        }
        sb.append(";").append(ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_select));
        couponLin.setContentDescription(sb.toString());
    }

    /**
     * As a field initializer, this is assigned before the constructor body calls initView, so
     * initView can attach it. It opens the selection dialog sized to the host bottom sheet's peek
     * height, with the host fragment as target using request code 1 so the result returns there. A
     * ParameterException from newInstance is logged and no dialog is shown.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            DialogFragment parentFragment = getParentFragment();
            if (parentFragment == null) {
                AppLog2.e(TAG, "onSafeClick: do you forget to set Parent Fragment?");
                return;
            }
            CommonBottomSheetDialog dialog =
                    CastUtils.cast(parentFragment.getDialog(), CommonBottomSheetDialog.class);
            if (dialog != null) {
                try {
                    //传入最新的选中状态
                    CouponSelectionModel model = getCouponData();
                    model.setSelectToCache();
                    CouponSelectionDialogFragment selectionDialogFragment =
                            CouponSelectionDialogFragment.newInstance(dialog.getDialogPeekHeight(), model);
                    selectionDialogFragment.setTargetFragment(getParentFragment(), 1);
                    selectionDialogFragment.show(getParentFragment().getParentFragmentManager(),
                            "CouponSelectionDialogFragment");
                } catch (ParameterException ep) {
                    AppLog2.e(TAG, "onSafeClick create CouponSelectionDialogFragment fall");
                }
            } else {
                AppLog2.e(TAG, "onSafeClick: Dialog must be CommonBottomSheetDialog!");
            }

        }
    };

    /**
     * Must be called by the host before clicks can open the selection dialog.
     */
    public void setParentFragment(DialogFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private DialogFragment getParentFragment() {
        return this.parentFragment;
    }

    private CouponSelectionModel getCouponData() {
        return this.couponData;
    }

    /**
     * Reloads localized titles after a configuration change, then rebuilds descriptions because
     * they embed those titles.
     */
    public void refreshPanelWhenConfigurationChanged() {
        TextViewUtils.setText(subtitle, ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_subtitle));
        TextViewUtils.setText(rebateAndDeductTitle, ResUtils
                .getString(getContext(), R.string.overseas_purchase_coupon_book_deduct_or_rebate_coupon));
        TextViewUtils.setText(discountTitle,
                ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_book_discount_coupon));
        updateContentDescription();
    }

    /**
     * The model is stored before any early return. A purchase-zero book hides the row and returns
     * without refreshing descriptions.
     */
    public void setCouponData(GetBookPriceResp getBookPriceResp, CouponSelectionModel model) {
        this.couponData = model;
        if (getBookPriceResp != null && PurchaseUtil.isPurchaseZero(getBookPriceResp.getFreePurchase())) {
            AppLog2.i(TAG, "setCouponData: book is purchase zero");
            setVisibility(View.GONE);
            return;
        }

        if (model == null) {
            AppLog2.i(TAG, "setCouponData: couponData is null");
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setCouponTitleTalkback(model.isBestPlan());
            bestPlan.setVisibility(model.isBestPlan() ? View.VISIBLE : View.GONE);

            // Rebate and deduct share one line, shown when either list has any coupon, selected or
            // not.
            boolean show = model.getRebateList().hasCoupon() || model.getDeductList().hasCoupon();
            ViewUtils.setVisibility(rebateAndDeductLayout, show);

            // A selected rebate takes precedence over a selected deduct. The text uses
            // getSelectedText(false) and the tag getSelectedText(true) for speech. With neither
            // selected, both hold the default string that updateContentDescription checks for.
            if (model.getRebateList().hasSelected()) {
                rebateAndDeduct.setText(model.getRebateList().getSelectedText(false));
                rebateAndDeduct.setTag(model.getRebateList().getSelectedText(true));
            } else {
                if (model.getDeductList().hasSelected()) {
                    rebateAndDeduct.setText(model.getDeductList().getSelectedText(false));
                    rebateAndDeduct.setTag(model.getDeductList().getSelectedText(true));
                } else {
                    rebateAndDeduct.setText(ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_default));
                    rebateAndDeduct.setTag(ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_default));
                }
            }

            discountLayout.setVisibility(model.getDiscountList().hasCoupon() ? View.VISIBLE : View.GONE);
            // getDiscountAmount, called next, may hide this icon again in the cash-only case, so
            // the final visibility depends on both calls.
            ViewUtils.setVisibility(discountIcon, model.getDiscountList().hasSelected());
            // The visible text uses isPlus false (a signed reduction) and the tag uses isPlus true
            // (unsigned for speech), so the amount is computed twice.
            discount.setText(getDiscountAmount(getBookPriceResp, model, false));
            discount.setTag(getDiscountAmount(getBookPriceResp, model, true));
            ViewUtils.setVisibility(discountTips, model.getDiscountList().hasSelected());
        }
        // Also runs when the model is null, refreshing descriptions of any lines whose visibility
        // is unchanged.
        updateContentDescription();
    }

    /**
     * Hides the entire row but leaves the stored model and descriptions as they are, unlike
     * setCouponData.
     */
    public void setSelect0ChapterStatus() {
        setVisibility(GONE);
    }
}

/*
 * Renders one listening-membership package as a tappable row. setVipPurchaseParams stores a
 * Product and an optional Promotion, then refreshView writes the package name and a price line,
 * and markPrice recolors and restyles one amount inside that line. The price line uses a
 * two-amount sales template when a promotion leaves a positive remainder, and a single
 * original-price template otherwise. Tapping anywhere on the row runs toPurchaseVip, which checks
 * the account state and then hands the stored product, promotion and registered callback to
 * VipPurchaseModel. Padding follows the screen at inflation and on every configuration change.
 */
package com.huawei.reader.purchase.impl.listenvip.product;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

import unnamed.CurrencyUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.VipPurchaseModel;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 听书会员购买视图
 */
public class ListenVipPurchaseView extends LinearLayout {
    private static final String TAG = "Purchase_VIP_ListenVipPurchaseView";

    /**
     * 当前上下文
     */
    public Context context;

    /**
     * 会员价格展示
     */
    public TextView priceInfoView;

    /**
     * 会员包名称
     */
    public TextView vipNameView;

    /**
     * 购买会员结果回调
     */
    public VipPurchaseModel.VipPurchaseCallback purchaseVipCallback;

    /**
     * 产品对象
     */
    public Product product;

    /**
     * 促销对象
     */
    public Promotion promotion;

    /**
     * Every constructor stores the context before initView runs, because the later string and
     * color lookups read this field rather than getContext().
     */
    public ListenVipPurchaseView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ListenVipPurchaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ListenVipPurchaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 根据指定精度格式化产品价格
     *
     * @param fractionalCurrencyRate 币种小数点精度
     * @return 根据指定精度格式化后的产品价格
     */
    private String formatPrice(int price, Integer fractionalCurrencyRate) {
        // A zero or positive amount goes through getAccuracyPrice with the product's precision and
        // is then wrapped in the price template. Any negative amount shows "-" in the same
        // template instead of a number.
        if (price >= 0) {
            return ResUtils.getString(
                context,
                R.string.overseas_purchase_listen_vip_purchase_info_price,
                CurrencyUtils.getAccuracyPrice(price, fractionalCurrencyRate, null));
        }

        return ResUtils.getString(
            context, R.string.overseas_purchase_listen_vip_purchase_info_price, "-");
    }

    /**
     * 标记优惠价
     */
    private void markPrice(int startIndex, String priceStr) {
        // This works on the text already set in priceInfoView, so it must run after the price line
        // is written. A blank text or a blank amount leaves the view untouched.
        String currText = priceInfoView.getText().toString();
        if (StringUtils.isBlank(currText) || StringUtils.isBlank(priceStr)) {
            Logger.w(TAG, "markPrice oriPrice or priceStr is blank!");
            return;
        }

        // The spans cover priceStr exactly. A start of -1 (amount not found) or a range running
        // past the text skips styling, so an unmatched amount stays plain. For example, a start of
        // 5 and a four-character amount give endIndex 9, so the text must be at least 9 characters
        // long.
        int endIndex = startIndex + priceStr.length();
        if (startIndex > -1 && endIndex <= currText.length()) {
            SpannableString spannableString = new SpannableString(currText);
            // 给显示的价格加上颜色标记
            TextViewUtils.setStringSpan(
                spannableString,
                new ForegroundColorSpan(
                    ResUtils.getColor(context, R.color.reader_harmony_a1_accent)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 给显示的价格加上Bold标记
            TextViewUtils.setStringSpan(
                spannableString,
                new TypefaceSpan("HwChinese-medium"),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceInfoView.setText(spannableString);
        }
    }

    /**
     * 根据屏幕更新视图padding
     */
    private void updateViewPadding() {
        // This is called from initView and onConfigurationChanged so that the row's padding tracks
        // the current screen size.
        PadLayoutUtils.updateViewPaddingByScreen4VipPage(context, this);
    }

    /**
     * 更新会员信息
     */
    private void refreshView() {
        Logger.i(TAG, "refreshView!");
        // With no product the method returns early, so the name and price views keep whatever text
        // they last showed.
        if (product == null) {
            Logger.w(TAG, "refreshView product is null!");
            return;
        }

        TextViewUtils.setText(vipNameView, product.getName());

        int originalPrice = product.getPrice();

        if (promotion != null) {
            // A promotion without a discount value counts as 0. salePrice then equals
            // originalPrice, so the sales layout is still used whenever the original price is
            // positive.
            int discountPrice =
                (promotion.getDiscountPrice() == null) ? 0 : promotion.getDiscountPrice();

            int salePrice = originalPrice - discountPrice;

            // Example: originalPrice 1000 and discountPrice 300 give salePrice 700, so the sales
            // template gets the formatted 300 as its first argument and 700 as its second. A
            // discountPrice of 1000 or more gives 0 or less and falls through to the
            // original-price layout.
            if (salePrice > 0) {
                // salePrice > 0, 表示有优惠
                TextViewUtils.setText(
                    priceInfoView,
                    ResUtils.getString(
                        context,
                        R.string.overseas_purchase_listen_vip_purchase_info_sales,
                        formatPrice(discountPrice, product.getFractionalCurrencyRate()),
                        formatPrice(salePrice, product.getFractionalCurrencyRate())));

                // 优惠前、优惠后价格%1$s和%2$s的占位顺序
                String constSalePrice =
                    ResUtils.getString(
                        context, R.string.overseas_purchase_listen_vip_purchase_info_sales);

                // The raw template is read without arguments only to find where each placeholder
                // sits. A template lacking a placeholder yields -1 for it.
                int saleStart = constSalePrice.indexOf("%1$s");
                int discountStart = constSalePrice.indexOf("%2$s");
                Logger.d(
                    TAG,
                    "refreshView, saleStart: " + saleStart + " ,discountStart: " + discountStart);
                // The amount to highlight is discountPrice without the price-template wrapper, so
                // it can be found as a substring of the rendered line.
                String salePrcie =
                    CurrencyUtils.getAccuracyPrice(
                        discountPrice, product.getFractionalCurrencyRate(), null);
                // 优惠前价格%1$s的占位在%2$s优惠后之后
                int index;
                String txt = priceInfoView.getText().toString();
                // When %1$s comes after %2$s, the amount is searched from the end; otherwise it is
                // searched from the start. This styles the occurrence in the first placeholder's
                // position even if the same digits also appear in the other amount.
                if (saleStart > discountStart) {
                    index = txt.lastIndexOf(salePrcie);
                    Logger.d(TAG, "salePrcie.lastIndexOf");
                } else {
                    index = txt.indexOf(salePrcie);
                    Logger.d(TAG, "salePrcie.indexOf");
                }

                // 优惠后的文案标红加粗
                markPrice(index, salePrcie);
                return;
            }

            // This is reached when salePrice is zero or negative, and control drops to the
            // original-price layout below.
            Logger.i(TAG, "refreshView discount <= 0!");
        }

        // 无限时优惠
        TextViewUtils.setText(
            priceInfoView,
            ResUtils.getString(
                context,
                R.string.overseas_purchase_listen_vip_purchase_info_original,
                formatPrice(originalPrice, product.getFractionalCurrencyRate())));

        // This is the same highlight step, styling the first occurrence of the formatted original
        // price in the rendered line.
        String txt = priceInfoView.getText().toString();
        String salePrcie =
            CurrencyUtils.getAccuracyPrice(
                originalPrice, product.getFractionalCurrencyRate(), null);
        int index = txt.indexOf(salePrcie);
        // 原价标红加粗
        markPrice(index, salePrcie);
    }

    /**
     * 点击会员包触发的操作
     */
    private void toPurchaseVip() {
        // A failed account check ends here. The callback, if one is registered, receives the error
        // code as a string, and no purchase starts.
        if (!LoginManager.getInstance().checkAccountState()) {
            Logger.w(TAG, "toPurchaseVip, not login!");
            if (purchaseVipCallback != null) {
                // 未登录错误码
                purchaseVipCallback.onFailed(String.valueOf(60010114));
            }

            return;
        }

        Logger.i(TAG, "toPurchaseVip!");
        // 购买会员逻辑
        VipPurchaseParams purchaseParams = new VipPurchaseParams();
        // This uses the product and promotion from the last setVipPurchaseParams call, so a tap
        // before any such call passes nulls.
        purchaseParams.setProduct(product);
        purchaseParams.setPromotion(promotion);

        VipPurchaseModel.purchaseVip(purchaseParams, purchaseVipCallback);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout directly as this view's children, which
        // the lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.listen_purchase_vip_purchase_view, this);

        priceInfoView = ViewUtils.findViewById(this, R.id.tv_price_info);
        vipNameView = ViewUtils.findViewById(this, R.id.tv_vip_name);

        // The listener sits on the whole row, so a tap on any child starts the purchase.
        ViewUtils.setSafeClickListener(
            this,
            new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    toPurchaseVip();
                }
            });

        updateViewPadding();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged!");
        updateViewPadding();
    }

    /**
     * 设置购买会员回调
     *
     * @param purchaseVipCallback 购买会员结果回调
     */
    public void setPurchaseVipCallback(VipPurchaseModel.VipPurchaseCallback purchaseVipCallback) {
        // The callback is only stored here. It is read at tap time, so it can be set before or
        // after setVipPurchaseParams.
        this.purchaseVipCallback = purchaseVipCallback;
    }

    /**
     * 设置会员有关参数
     *
     * @param purchaseParams 会员有关参数
     */
    public void setVipPurchaseParams(VipPurchaseParams purchaseParams) {
        Logger.i(TAG, "setVipPurchaseParams!");
        // A null argument clears both fields. refreshView then returns early and leaves the last
        // drawn text in place.
        if (purchaseParams != null) {
            product = purchaseParams.getProduct();
            promotion = purchaseParams.getPromotion();
        } else {
            product = null;
            promotion = null;
            Logger.w(TAG, "setVipPurchaseParams params is null!");
        }

        refreshView();
    }
}

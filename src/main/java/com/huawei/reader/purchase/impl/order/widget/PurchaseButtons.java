/*
 * Provides a two-button pay bar: a pay button and a recharge-and-pay button, both inflated from a
 * layout. The refresh overloads switch their text, enabled or clickable state and the second
 * button's visibility, depending on the price response and whether a payment is running. When both
 * buttons show, their widths are equalised to the wider natural width. Click handlers are attached
 * through setClickListeners.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

import unnamed.SafeClickListener;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PurchaseUtil;
import unnamed.FontUtils;

/**
 * 支付按钮组件
 *
 */
public class PurchaseButtons extends LinearLayout {
    public HwButton firstButton;

    public HwButton secondButton;

    public PurchaseButtons(Context context) {
        super(context);
        initView(context);

    }

    public PurchaseButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PurchaseButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated buttons become children of this layout, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_purchase_buttons, this, true);
        firstButton = findViewById(R.id.btn_purchase_first);
        secondButton = findViewById(R.id.btn_purchase_second);

        FontUtils.setHwChineseMediumFonts(firstButton);
        FontUtils.setHwChineseMediumFonts(secondButton);
    }

    /**
     * Measures each button with no constraints to get its natural width, then gives both the
     * larger one. For example, widths of 180 and 240 make both 240.
     */
    private void equalizeButtonWidth() {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        firstButton.measure(widthMeasureSpec, heightMeasureSpec);
        secondButton.measure(widthMeasureSpec, heightMeasureSpec);

        int mostWidth = Math.max(firstButton.getMeasuredWidth(), secondButton.getMeasuredWidth());
        firstButton.setWidth(mostWidth);
        secondButton.setWidth(mostWidth);
    }

    public void refresh() {
        // The texts are set before equalising because the measured widths depend on them.
        firstButton.setText(R.string.purchase_button_text_pay);
        secondButton.setText(R.string.purchase_button_text_recharge_and_pay);
        equalizeButtonWidth();
    }

    public void refresh(GetBookPriceResp getBookPriceResp) {
        Integer promotionPrice = getBookPriceResp.getPromotionPrice();
        // Only a promotion price of exactly 0 disables pay and hides the recharge button. A null
        // or nonzero price enables pay and shows recharge only when PurchaseUtil.isNeedRecharge
        // says so.
        if (promotionPrice == null || promotionPrice != 0) {
            firstButton.setEnabled(true);
            ViewUtils.setVisibility(secondButton, PurchaseUtil.isNeedRecharge(getBookPriceResp));
            return;
        }
        firstButton.setEnabled(false);
        ViewUtils.setVisibility(secondButton, View.GONE);

    }

    public void refresh(boolean isPurchasing) {
        // Turns off clicking without changing the enabled state, and swaps the first label to the
        // paying text while a purchase runs.
        firstButton.setClickable(!isPurchasing);
        secondButton.setClickable(!isPurchasing);
        TextViewUtils.setText(firstButton, ResourceUtils.getString(isPurchasing ? R.string.purchase_paying
                : R.string.purchase_button_text_pay));
    }

    public void refresh(boolean isPurchasing, GetBookPriceResp getBookPriceResp) {
        // Visibility is set first and widths are equalised after refresh(isPurchasing) has changed
        // the text, and only when the second button is shown.
        boolean recharge = PurchaseUtil.isNeedRecharge(getBookPriceResp);
        ViewUtils.setVisibility(secondButton, recharge);
        refresh(isPurchasing);
        if (recharge) {
            equalizeButtonWidth();
        }
    }

    public void setClickListeners(SafeClickListener listenerFirst, SafeClickListener listenerSecond) {
        ViewUtils.setSafeClickListener(firstButton, listenerFirst);
        ViewUtils.setSafeClickListener(secondButton, listenerSecond);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so only the two buttons change state and the container's own
        // enabled flag stays as it was.
        firstButton.setEnabled(enabled);
        secondButton.setEnabled(enabled);
    }

}

/*
 * Shows the order-price block of the purchase confirmation panel: a struck-through original price,
 * the final order price, a computing placeholder and a zero-chapter hint. Callers switch between
 * states with hideAllPriceAndComputingState or setIsComputingPrice (placeholder only), one of the
 * two refresh overloads (prices), or setSelect0ChapterStatus (hint only), and each of these sets
 * the visibility of all four views. Both refresh paths turn an amount into display text through a
 * virtual-currency or direct-currency branch and store a direct-currency string as a TalkBack tag
 * on each price view. They then call updateContentDescription, which builds the container's spoken
 * label from the title plus those tags. The original price is shown only when it differs from the
 * final price.
 */
package com.huawei.reader.purchase.impl.pricepanel;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PriceForBookUtils;

/**
 * 封装商品的原价和确认支付界面的下单价layout
 */
public class PriceLayout extends LinearLayout {
    /** 确认支付界面的下单价控件 */
    public TextView finalPrice;

    /** 确认支付界面的 原价 控件 */
    public TextView originalPrice;

    /** 确认支付界面的 计算中 控件 */
    public TextView chapterComputePrice;

    /** 确认支付界面的 选0章文字 控件 */
    public TextView zeroChapterTip;

    /**
     * 确认支付界面的 原价，下单价 标题
     */
    public TextView priceBeforeDiscountTip;

    /**
     * All three constructors inflate the same layout and bind the child views, so the public view
     * fields are set before any state method runs.
     */
    public PriceLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Formats a batch amount for display. In virtual-currency mode the amount goes through
     * PriceCalculator.getLocalPrice and then formatVirtualPrice with true; otherwise it is
     * formatted with the batch's currency code, fractional rate and accuracy. A null batch logs an
     * error and yields empty text. The batch refresh uses this for the original price.
     */
    private CharSequence getTotalPrice(int batchPrice, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            Logger.e("Purchase_PriceLayout", "getTotalPrice batchBookPrice is null");
            return "";
        }
        if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
            String localPrice = PriceCalculator.getLocalPrice(batchPrice, true);
            return PriceForBookUtils.formatVirtualPrice(localPrice, true);
        } else {
            return CurrencyUtils.getDisplayDirectPriceByName(batchPrice, batchBookPrice.getCurrencyCode(),
                    batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
        }
    }

    /**
     * Same branching as getTotalPrice, but the currency settings come from the price response. A
     * null response yields empty text without logging.
     */
    private CharSequence getTotalPriceFromResp(long resPrice, GetBookPriceResp resp) {
        if (resp == null) {
            return "";
        } else {
            if (CurrencyUtils.isInVirtualCurrencyMode(resp.getCurrencyCode())) {
                String localPrice = PriceCalculator.getLocalPrice(resPrice, true);
                return PriceForBookUtils.formatVirtualPrice(localPrice, true);
            } else {
                return CurrencyUtils.getDisplayDirectPriceByName(resPrice, resp.getCurrencyCode(),
                        resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
            }
        }
    }

    /**
     * Uses the direct-currency form whenever the batch is non-null, even in virtual mode, so the
     * TalkBack tag is currency text whatever the display mode.
     */
    private String formatBatchDirectPrice(long batchPrice, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            return "";
        } else {
            return CurrencyUtils.getDisplayDirectPriceByName(batchPrice, batchBookPrice.getCurrencyCode(),
                    batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
        }
    }

    /**
     * Differs from getTotalPrice only in passing false to formatVirtualPrice. The batch refresh
     * uses it for the visible final price.
     */
    private CharSequence getTotalPriceTalkBack(int batchPrice, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            return "";
        }
        if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
            String localPrice = PriceCalculator.getLocalPrice(batchPrice, true);
            return PriceForBookUtils.formatVirtualPrice(localPrice, false);
        } else {
            return CurrencyUtils.getDisplayDirectPriceByName(batchPrice, batchBookPrice.getCurrencyCode(),
                    batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
        }
    }

    /**
     * Direct-currency text for the original price on the response path, used both as that view's
     * content description and as its TalkBack tag.
     */
    private String formatRespDirectPrice(long resPrice, GetBookPriceResp resp) {
        if (resp == null) {
            return "";
        }
        return CurrencyUtils.getDisplayDirectPriceByName(resPrice, resp.getCurrencyCode(),
                resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
    }

    /**
     * Direct-currency text used as the final price's TalkBack tag on the batch path.
     */
    private String formatBatchDirectPriceTag(long batchPrice, BatchBookPrice batchBookPrice) {
        if (batchBookPrice == null) {
            return "";
        }
        return CurrencyUtils.getDisplayDirectPriceByName(batchPrice, batchBookPrice.getCurrencyCode(),
                batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
    }

    /**
     * Response counterpart of getTotalPriceTalkBack: virtual amounts are formatted with false, all
     * others in direct currency.
     */
    private CharSequence getFinalPriceText(long resPrice, GetBookPriceResp resp) {
        if (resp == null) {
            return "";
        } else {
            if (CurrencyUtils.isInVirtualCurrencyMode(resp.getCurrencyCode())) {
                String localPrice = PriceCalculator.getLocalPrice(resPrice, true);
                return PriceForBookUtils.formatVirtualPrice(localPrice, false);
            } else {
                return CurrencyUtils.getDisplayDirectPriceByName(resPrice, resp.getCurrencyCode(),
                        resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
            }
        }
    }

    /**
     * Direct-currency text used both as the final price's content description and as its tag on
     * the response path.
     */
    private String formatRespDirectPriceTag(long resPrice, GetBookPriceResp resp) {
        if (resp == null) {
            return "";
        }
        return CurrencyUtils.getDisplayDirectPriceByName(resPrice, resp.getCurrencyCode(),
                resp.getFractionalCurrencyRate(), resp.getPriceAccuracy());
    }

    /**
     * Each setContentDescription replaces the previous one, so the last matching branch wins. If
     * only the final price is visible, the label is title plus final tag. In the zero-chapter
     * state it is title plus hint text. When the original is also visible, the label is
     * overwritten with the title plus the talkback_yuanjia string filled with the original tag and
     * then the final tag.
     */
    private void updateContentDescription() {
        if (ViewUtils.isVisibility(finalPrice)) {
            setContentDescription(priceBeforeDiscountTip.getText().toString() + TalkBackUtils.getTag(finalPrice));
        } else {
            setContentDescription(
                    priceBeforeDiscountTip.getText().toString() + zeroChapterTip.getText());
        }
        if (ViewUtils.isVisibility(originalPrice)) {
            setContentDescription(
                    priceBeforeDiscountTip.getText().toString()
                            + ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_yuanjia,
                            TalkBackUtils.getTag(originalPrice), TalkBackUtils.getTag(finalPrice)));
        }
    }

    /**
     * Inflating with attachToRoot true makes the children findable from this view. The
     * strike-through flag is set once on the paint, so the original price stays struck through
     * across every later setText.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_price_layout, this, true);
        priceBeforeDiscountTip = findViewById(R.id.tv_price_before_discount_tip);
        chapterComputePrice = findViewById(R.id.purchase_by_chapter_compute_price);
        originalPrice = findViewById(R.id.tv_price_before_discount);
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        finalPrice = findViewById(R.id.tv_price_final); // 下单价控件
        zeroChapterTip = findViewById(R.id.purchase_0_chapter_tip);
    }

    public void hideAllPriceAndComputingState() {
        // Unlike setIsComputingPrice, this shows a plain "--" placeholder instead of the
        // calculating text.
        ViewUtils.setVisibility(finalPrice, false); // 隐藏下单价
        ViewUtils.setVisibility(originalPrice, false); // 隐藏原价
        ViewUtils.setVisibility(zeroChapterTip, false);
        ViewUtils.setVisibility(chapterComputePrice, true);
        TextViewUtils.setText(chapterComputePrice, "--"); // 重置文案
    }


    /**
     * 拼接支付后更新UI
     *
     * @param batchPrice     批量快 下单总价（可能含优惠券，营销代金券）
     * @param batchBookPrice 优惠券 总信息
     */
    public void refresh(int originPrice, int batchPrice, BatchBookPrice batchBookPrice) {
        // Batch path: the final price comes from batchPrice and the original from originPrice. For
        // example, 500 and 350 show both values with 500 struck through, while equal values hide
        // the original. Tags are set before updateContentDescription because that method reads
        // them.
        ViewUtils.setVisibility(chapterComputePrice, false);
        ViewUtils.setVisibility(finalPrice, true); // 显示下单价
        ViewUtils.setVisibility(zeroChapterTip, false);
        finalPrice.setText(getTotalPriceTalkBack(batchPrice, batchBookPrice));
        TalkBackUtils.setTag(finalPrice, formatBatchDirectPriceTag(batchPrice, batchBookPrice));

        originalPrice.setText(getTotalPrice(originPrice, batchBookPrice));
        TalkBackUtils.setTag(originalPrice, formatBatchDirectPrice(originPrice, batchBookPrice));
        ViewUtils.setVisibility(originalPrice, originPrice != batchPrice);
        updateContentDescription();
    }

    /**
     * 更新UI
     */
    public void refresh(GetBookPriceResp resp, CouponSelectionModel couponSelectionModel,
                        int comicBookPayType) {
        ViewUtils.setVisibility(chapterComputePrice, false);
        ViewUtils.setVisibility(finalPrice, true); // 显示下单价
        ViewUtils.setVisibility(zeroChapterTip, false);
        // Response path: PriceCalculator derives both amounts from the response and coupon
        // selection, and the original also from the comic pay type. Unlike the batch path, each
        // price view also gets its own content description, equal to its tag.
        long originPrice = PriceCalculator.getOriginalPrice(resp, couponSelectionModel,
                comicBookPayType);
        long batchPrice = PriceCalculator.getDisplayPrice(resp, couponSelectionModel);
        finalPrice.setText(getFinalPriceText(batchPrice, resp));
        finalPrice.setContentDescription(formatRespDirectPriceTag(batchPrice, resp));
        TalkBackUtils.setTag(finalPrice, formatRespDirectPriceTag(batchPrice, resp));

        originalPrice.setText(getTotalPriceFromResp(originPrice, resp));
        originalPrice.setContentDescription(formatRespDirectPrice(originPrice, resp));
        TalkBackUtils.setTag(originalPrice, formatRespDirectPrice(originPrice, resp));
        ViewUtils.setVisibility(originalPrice, originPrice != batchPrice);
        updateContentDescription();
    }

    /**
     * 屏幕变化的时候触发，刷新UI上文字
     * 确认支付界面 的下单价 标题
     */
    public void refreshPanelWhenConfigurationChanged() {
        // Only the title text is reset here. The container's description is rebuilt by the next
        // refresh or setSelect0ChapterStatus.
        priceBeforeDiscountTip.setText(R.string.str_order_price);
    }

    /**
     * 正在计算中
     */
    public void setIsComputingPrice() {
        // Same view states as hideAllPriceAndComputingState, but the placeholder shows the
        // calculating string.
        ViewUtils.setVisibility(finalPrice, false); // 隐藏下单价
        ViewUtils.setVisibility(originalPrice, false); // 隐藏原价
        ViewUtils.setVisibility(zeroChapterTip, false);
        ViewUtils.setVisibility(chapterComputePrice, true);
        TextViewUtils.setText(chapterComputePrice, ResUtils.getString(R.string.purchase_calculating_price));
    }

    /**
     * 刷新topUI为选0状态
     *
     */
    public void setSelect0ChapterStatus() {
        // With finalPrice hidden, updateContentDescription takes the hint branch, and the
        // original-price branch is skipped because that view is hidden too.
        ViewUtils.setVisibility(chapterComputePrice, false);
        ViewUtils.setVisibility(originalPrice, false);
        ViewUtils.setVisibility(finalPrice, false);
        ViewUtils.setVisibility(zeroChapterTip, true);
        TextViewUtils.setText(zeroChapterTip, ResUtils.getString(R.string.overseas_purchase_too_few_purchase_chapters));
        updateContentDescription();
    }
}

/*
 * Shows recharge products in a RecyclerView, using a promotion row for products that carry a
 * promotion and a plain row otherwise. Each bind writes the virtual amount, the formatted money
 * price, highlight and recommend state, and a TalkBack description into the row. All price buttons
 * share one width and one text size, measured once from the longest price string in the list and
 * cached in two fields that setProductList clears. Clicks go through a single shared listener that
 * reads the position stored as the row's view tag and forwards it to the OnItemClickListener.
 */
package com.huawei.reader.purchase.impl.recharge;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.listen.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CurrencyUtils;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.AppLog2;
import unnamed.ProductUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import unnamed.PurchaseUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PriceForBookUtils;

public class RechargeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read from resources when the class loads; used as padding on each side of the price button,
     * so it is subtracted or added twice.
     */
    public static final float paddingLarge = ResUtils.getDimension(R.dimen.reader_padding_l);

    /**
     * Upper bound on the price button width; calcMinWidth never returns more than this.
     */
    public static final float rateMarginWidth =
            ResUtils.getDimension(R.dimen.purchase_recharge_rate_margin_wight_rmb);

    public Context context;

    public OnItemClickListener onItemClickListener;

    public List<Product> productList = new ArrayList<>();

    /**
     * Zero means "not yet measured". It is set on first use by calcMinWidth, and setProductList
     * clears it when it supplies a new list.
     */
    public float cachedButtonWidth = 0;

    /**
     * Zero means "not yet measured". Once set it is at least 10, so it is computed only once per
     * list; setProductList resets it.
     */
    public float cachedTextSize = 0;

    public RechargeProductAdapter(@NonNull Context context, @NonNull OnItemClickListener listener) {
        this.context = context;
        this.onItemClickListener = listener;
    }

    /**
     * Applies the shared width and text size before text is set, so every row's price button has
     * the same size whatever its own price length.
     */
    private void rerestAttributes(TextView textView) {
        if (textView == null) {
            AppLog2.w("Purchase_RechargeProductAdapter", "rerestAttributes, textView is null!");
            return;
        }
        refreshViewWidth(textView);
        textView.setTextSize(calcTextSize());
    }

    /**
     * Formats the price with the product's currency code and fractional currency rate, and writes
     * it into the button after resizing it.
     */
    private void setRechargePrice(TextView textView, Product product) {
        if (textView == null || product == null) {
            AppLog2.w("Purchase_RechargeProductAdapter", "setRechargePrice, textView or product is null");
            return;
        }
        rerestAttributes(textView);
        String price = CurrencyUtils.getDisplayDirectPriceByName(product.getPrice(), product.getCurrencyCode(),
                product.getFractionalCurrencyRate());
        TextViewUtils.setText(textView, price);
    }

    /**
     * Returns money2 / money1 as a percentage prefixed with "+", truncated rather than rounded;
     * for example 1000 and 250 give 0.25, shown as "+25%" in an English locale. A ratio below 0.01
     * (1000 and 5 give 0.005) or a non-positive argument returns an empty string, which the caller
     * uses to hide the label.
     */
    private String getPercent(long money1, int money2) {
        if (money1 > 0 && money2 > 0) {
            float result = (float) money2 / money1;
            if (result >= 0.01f) {
                NumberFormat numberFormat = NumberFormat.getPercentInstance(Locale.getDefault());
                numberFormat.setRoundingMode(RoundingMode.DOWN);
                return "+" + numberFormat.format(result);
            }
        }
        return "";
    }

    /**
     * Sets only the width, from calcMinWidth; a view with no layout params is left as it is.
     */
    private void refreshViewWidth(@NonNull TextView textView) {
        ViewGroup.LayoutParams attributes =
                CastUtils.cast(textView.getLayoutParams(), ViewGroup.LayoutParams.class);
        if (attributes == null) {
            AppLog2.w("Purchase_RechargeProductAdapter", "refreshViewWidth, layoutParams is null!");
            return;
        }
        attributes.width = (int) calcMinWidth();
        textView.setLayoutParams(attributes);
    }

    /**
     * Finds an sp size, starting from 14, at which the longest price fits inside the button width
     * minus both paddings, measured with a fresh TextPaint. It depends on calcMinWidth, so both
     * caches must be cleared together.
     */
    private float calcTextSize() {
        if (cachedTextSize == 0) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(ResUtils.sp2Px(context, 14));
            float mostWPaddingMin = calcMinWidth() - paddingLarge - paddingLarge;
            float textWidth = textPaint.measureText(getLongestPriceText());
            float textSpSize = 14;
            // Each pass drops one sp and remeasures; the loop stops once the text is narrower than
            // the space, or once the size has gone below 10.
            while (textSpSize >= 10 && textWidth >= mostWPaddingMin) {
                textSpSize--;
                textPaint.setTextSize(ResUtils.sp2Px(context, textSpSize));
                textWidth = textPaint.measureText(getLongestPriceText());
            }

            // The two steps below adjust the loop result: if 14 fits it stays 14; if 13 is the
            // first fit, the +1 gives 14; if 12, 13 becomes 12; if 11, the result is 12; if 10,
            // 11; if nothing fits, the loop ends at 9 and the result is 10. The result is never 13
            // and never below 10.
            if (!(textSpSize >= 14)) {
                textSpSize = textSpSize + 1;
            }

            if (textSpSize == 13) {
                textSpSize = textSpSize - 1;
            }

            cachedTextSize = textSpSize;
        }

        return cachedTextSize;
    }

    /**
     * Measures the longest price at the button text size and adds both paddings, unless the text
     * reaches rateMarginWidth minus both paddings, in which case the width is capped at
     * rateMarginWidth. For example, with rateMarginWidth 300 and padding 24, a text width of 200
     * gives 248, while 260 gives 300 because 260 is not below 252.
     */
    private float calcMinWidth() {
        if (cachedButtonWidth == 0) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(ResUtils.getDimensionPixelSize(context, R.dimen.reader_btn_k2_text_size));
            float textWidth = textPaint.measureText(getLongestPriceText());
            if (textWidth < rateMarginWidth - paddingLarge - paddingLarge) {
                textWidth = textWidth + paddingLarge + paddingLarge;
            } else {
                textWidth = rateMarginWidth;
            }
            cachedButtonWidth = textWidth;
        }

        return cachedButtonWidth;
    }

    /**
     * Picks the price with the most characters, not the widest when rendered; on a tie the earlier
     * product wins, and an empty list yields an empty string.
     */
    private String getLongestPriceText() {
        String longestPriceText = "";
        if (CollectionUtils.isNotEmpty(productList)) {
            for (Product p : productList) {
                String currentPrice = CurrencyUtils.getDisplayDirectPriceByName(p.getPrice(), p.getCurrencyCode(),
                        p.getFractionalCurrencyRate());
                if (longestPriceText.length() < currentPrice.length()) {
                    longestPriceText = currentPrice;
                }
            }
        }

        return longestPriceText;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(productList);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the promotion layout in onCreateViewHolder, and any other value selects
        // the plain layout.
        return productList.get(position).getPromotion() != null ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stored before the early return below so the shared click listener can still report this
        // position.
        holder.itemView.setTag(position);

        // With a zero exchange rate nothing else is bound for this row.
        if (PurchaseUtil.getExchangeRate() == 0) {
            AppLog2.e("Purchase_RechargeProductAdapter", "onBindViewHolder, getExchangeRate is 0");
            return;
        }

        Product product = productList.get(position);
        if (holder instanceof PromotionViewHolder) {
            PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
            // Amount text and its TalkBack tag are written only for a positive price; otherwise
            // these views keep what they held.
            if (product.getPrice() > 0) {
                viewHolder.virtPriceView.setText(ProductUtils.getRechargeAmountString(product));
                TalkBackUtils.setTag(viewHolder.virtPriceView,
                        ResUtils.getQuantityString(context, R.plurals.user_huawei_point,
                                (int) ProductUtils.getRechargeAmount(product), ProductUtils.getRechargeAmount(product)));
                // Reformats the text just written, so the amount passes through formatVirtualPrice
                // once, as in the plain row.
                viewHolder.virtPriceView.setText(
                        PriceForBookUtils.formatVirtualPrice(viewHolder.virtPriceView.getText().toString(), false));
            }
            // Must run before the content description below, which reads the price text back from
            // this view.
            setRechargePrice(viewHolder.rmbPriceView, product);

            int layoutId = R.drawable.purchase_recharge_product_bg;
            // Defaults for a plain row; highlight swaps in the highlighted background and white
            // ratio text.
            int textColorId = R.color.reader_harmony_a1_accent;
            if (product.isHighLight()) {
                layoutId = R.drawable.purchase_recharge_product_bg_highlight;
                viewHolder.promotionRatioView
                        .setBackgroundResource(R.drawable.purchase_recharge_promotion_ratio_high_light_bg);
                textColorId = R.color.white_pure;
                viewHolder.promotionRatioView.setTextColor(ResUtils.getColor(context, textColorId));
            } else {
                viewHolder.promotionRatioView.setBackgroundResource(R.drawable.purchase_recharge_promotion_ratio_bg);
                viewHolder.promotionRatioView.setTextColor(ResUtils.getColor(context, textColorId));
            }
            viewHolder.itemLayout.setBackground(ResUtils.getDrawable(context, layoutId));

            ViewUtils.setVisibility(viewHolder.recommendView, product.isRecommend());
            if (product.getPromotion() != null && product.getPromotion().getPrice() != null) {
                String percentContent =
                        getPercent(product.getRechargeAmount(), product.getPromotion().getPrice());
                TextViewUtils.setText(viewHolder.promotionRatioView, percentContent);
                // INVISIBLE rather than GONE keeps the label's space when no percentage is shown.
                ViewUtils.setVisibility(viewHolder.promotionRatioView, StringUtils4.isBlank(percentContent)
                        ? View.INVISIBLE : View.VISIBLE);

                viewHolder.sendCouponsView.setText(ResUtils.getQuantityString(context,
                        R.plurals.overseas_purchase_recharge_send_coupons_new,
                        product.getPromotion().getPrice(), product.getPromotion().getPrice()));
            }
            // Uses the spoken TalkBack tag set above rather than the visible amount text, followed
            // by the price and then the coupon line.
            viewHolder.itemLayout.setContentDescription(
                    ResUtils.getString(context, R.string.overseas_purchase_talkback_jiazhi,
                            TalkBackUtils.getTag(viewHolder.virtPriceView),
                            viewHolder.rmbPriceView.getText()) + ", " + viewHolder.sendCouponsView.getText());
        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            if (product.getPrice() > 0) {
                normalViewHolder.virtPriceView.setText(PriceForBookUtils
                        .formatVirtualPrice(ProductUtils.getRechargeAmountString(product), false));
                TalkBackUtils.setTag(normalViewHolder.virtPriceView,
                        ResUtils.getQuantityString(context, R.plurals.user_huawei_point,
                                (int) ProductUtils.getRechargeAmount(product), ProductUtils.getRechargeAmount(product)));
            }
            setRechargePrice(normalViewHolder.rmbPriceView, product);

            // Plain rows change only their background for highlighted products; no text color
            // changes.
            int layoutId = R.drawable.purchase_recharge_product_bg;
            if (product.isHighLight()) {
                layoutId = R.drawable.purchase_recharge_product_bg_highlight;
            }
            normalViewHolder.itemLayout.setBackground(ResUtils.getDrawable(context, layoutId));
            normalViewHolder.itemLayout.setContentDescription(
                    ResUtils.getString(context, R.string.overseas_purchase_talkback_jiazhi,
                            TalkBackUtils.getTag(normalViewHolder.virtPriceView),
                            normalViewHolder.rmbPriceView.getText()));
            ViewUtils.setVisibility(normalViewHolder.recommendView, product.isRecommend());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Matches getItemViewType, where 2 marks a product with a promotion.
        if (viewType == 2) {
            holder = new PromotionViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.purchase_recharge_product_voucher_item, parent, false));
        } else {
            holder = new NormalViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.purchase_recharge_product_item, parent, false));
        }

        // One listener instance serves all rows and tells them apart by the position tag set in
        // onBindViewHolder.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    /**
     * 设置商品列表
     */
    public void setProductList(List<Product> list) {
        // Clearing both cached sizes makes the next bind remeasure against the new list's longest
        // price; notifyDataSetChanged rebinds every visible row.
        productList = CollectionUtils.getNonNullList(list);
        cachedButtonWidth = 0;
        cachedTextSize = 0;
        notifyDataSetChanged();
    }

    /**
     * Ignores views without an Integer tag and does nothing if no item listener is set.
     */
    public SafeClickListener itemClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            Object viewTag = view.getTag();
            if (viewTag instanceof Integer) {
                int position = (int) viewTag;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        }
    };

    /**
     * Receives the adapter position that was stored on the clicked row when it was bound.
     */
    public interface OnItemClickListener {
        /**
         * 点击
         */
        void onItemClick(int position);
    }

    /**
     * Holds the views of the plain row layout, looked up once per inflated row.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;

        public TextView recommendView;

        public TextView virtPriceView;

        public TextView rmbPriceView;
        public NormalViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) ViewUtils.findViewById(itemView, R.id.rl_recharge_product_item);
            recommendView = (TextView) ViewUtils.findViewById(itemView, R.id.tv_purchase_product_recommend);
            virtPriceView = (TextView) ViewUtils.findViewById(itemView, R.id.tv_product_virt_price);
            rmbPriceView = (TextView) ViewUtils.findViewById(itemView, R.id.tv_product_rmb);
        }
    }

    /**
     * Like NormalViewHolder, but for the promotion layout, which adds the coupon text and the
     * percentage label and uses its own view ids.
     */
    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;

        public TextView recommendView;

        public TextView virtPriceView;

        public TextView rmbPriceView;

        public TextView sendCouponsView;

        public TextView promotionRatioView;
        public PromotionViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) ViewUtils.findViewById(itemView, R.id.rl_recharge_product_item_promotion);
            virtPriceView = (TextView) ViewUtils.findViewById(itemView, R.id.tv_product_virt_price_promotion);
            rmbPriceView = (TextView) ViewUtils.findViewById(itemView, R.id.tv_product_rmb_promotion);
            sendCouponsView = (TextView) ViewUtils.findViewById(itemView, R.id.purchar_rechare_send_coupons_promotion);
            promotionRatioView = (TextView) ViewUtils.findViewById(itemView, R.id.purchase_promotion_ratio);
            recommendView = (TextView) ViewUtils.findViewById(itemView, R.id.purchase_recommend);
        }
    }
}

/*
 * Backs the horizontal list of listening VIP products. Each row shows a name, a description, an
 * optional corner label, a sales price with a smaller currency symbol, and a struck-through
 * original price when that price is higher. setProductList replaces the items, sizes the rows by
 * item count and picks the selected product. Binding then outlines that product and reports it,
 * together with its promotion, to the item-select listener. The listener receives two kinds of
 * params: ones carrying a product, from binding the selected row, and position-only ones from
 * scrollToProductPosition. Clicking a row makes it the selection and triggers both reports again.
 */
package com.huawei.reader.purchase.impl.listenvip.product;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.PromotionRcmInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.RightDisplayMatcher;
import unnamed.CastUtils;
import unnamed.CurrencyUtils;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.ItemClickListener2;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;

public class ListenVipProductAdapter extends RecyclerView.Adapter<ListenVipProductAdapter.ProductViewHolder> {

    private static final String TAG = "Purchase_VIP_ListenVipProductAdapter";

    /**
     * Minimum row width in pixels. It is -1 until setProductList sets it, and only positive values
     * are applied.
     */
    private int minItemWidth = -1;

    /**
     * Maximum width for the corner, name and description texts; the same -1 rule applies.
     */
    private int maxItemWidth = -1;

    /**
     * The product the user last tapped. It is kept across list reloads so the same product id
     * stays selected.
     */
    private Product clickedProduct;

    /**
     * The product drawn with the border background; rows are compared to it by product id when
     * binding.
     */
    private Product currentProduct;

    private List<Product> productList = new ArrayList<>();

    private Context context;

    private ItemClickListener2<VipPurchaseParams> onItemSelectListener;

    /**
     * Forwarded to RightDisplayMatcher.matchPromotionByType for every row; it is replaced on each
     * setProductList call.
     */
    private boolean showPromotion = true;

    public ListenVipProductAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.listen_purchase_vip_product_adapter_item, viewGroup, false);
        return new ProductViewHolder(view);
    }

    /**
     * Shows the first price as struck-through text in the product's currency only when it exceeds
     * the second; otherwise the text is set to null. Example: 3000 against 1800 shows 3000 struck
     * through, while 1800 against 1800 shows nothing.
     */
    private void bindOriginalPrice(TextView originalPriceView, int promotionPrice, int salesPrice,
        Product product) {
        String originalPrice = null;
        if (promotionPrice > salesPrice) {
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice = CurrencyUtils.getDisplayDirectPriceByName(promotionPrice, product.getCurrencyCode(),
                    product.getFractionalCurrencyRate());
        }
        TextViewUtils.setText(originalPriceView, originalPrice);
    }

    /**
     * Shrinks the currency symbol inside the already-set sales price to the body2 text size; for
     * "$9.99" with symbol "$", the span covers index 0 to 1. It does nothing if either string is
     * blank or the symbol is not in the text.
     */
    private void highlightCurrencySymbol(TextView salesPriceView, Product product) {
        String salesPrice = salesPriceView.getText().toString();
        String currencySymbol = CurrencyUtils.getDirectCurrencySymbol(product.getCurrencyCode());
        if (StringUtils4.isNotBlank(currencySymbol) && StringUtils4.isNotBlank(salesPrice)
                && salesPrice.contains(currencySymbol)) {
            int startIndex = salesPrice.indexOf(currencySymbol);
            SpannableString salesPriceSpannable = new SpannableString(salesPrice);
            int priceUnitSize = (int) ResUtils.getDimension(context, R.dimen.reader_text_size_b12_body2);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(priceUnitSize);
            TextViewUtils.setStringSpan(salesPriceSpannable, absoluteSizeSpan, startIndex,
                    startIndex + currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            salesPriceView.setText(salesPriceSpannable);
        }
    }

    /**
     * Widths come from setProductList, so rows bound before any list is set keep their layout
     * sizes.
     */
    private void applyItemWidths(@NonNull ProductViewHolder productViewHolder) {
        if (minItemWidth > 0) {
            productViewHolder.itemView.setMinimumWidth(minItemWidth);
        }
        if (maxItemWidth > 0) {
            productViewHolder.cornerView.setMaxWidth(maxItemWidth);
            productViewHolder.nameView.setMaxWidth(maxItemWidth);
            productViewHolder.descView.setMaxWidth(maxItemWidth);
        }
    }

    /**
     * Walks every recommendation entry. Type 1 text fills the corner label and makes it visible,
     * and type 2 text replaces the description. Blank content and other types are skipped, and a
     * later entry of the same type overwrites an earlier one.
     */
    private void bindRcmInfos(@NonNull ProductViewHolder viewHolder, List<PromotionRcmInfo> rcmInfos) {
        List<PromotionRcmInfo> rcmInfoList = CollectionUtils.getNonNullList(rcmInfos);
        if (CollectionUtils.isNotEmpty(rcmInfoList)) {
            for (PromotionRcmInfo item : rcmInfoList) {
                if (1 == item.getRcmType()) {
                    if (StringUtils4.isNotBlank(item.getRcmContent())) {
                        TextViewUtils.setText(viewHolder.cornerView, item.getRcmContent());
                        ViewUtils.setVisibility(viewHolder.cornerView, View.VISIBLE);
                    }
                } else if (2 == item.getRcmType()) {
                    if (StringUtils4.isNotBlank(item.getRcmContent())) {
                        TextViewUtils.setText(viewHolder.descView, item.getRcmContent());
                        ViewUtils.setVisibility(viewHolder.descView, true);
                    }
                }
            }
        } else {
            AppLog2.i(TAG, "setRcmInfos: List<PromotionRcmInfo> is empty !");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder viewHolder, int position) {
        applyItemWidths(viewHolder);

        Product product = CollectionUtils.getListElement(productList, position);

        TextViewUtils.setText(viewHolder.nameView, product.getName());
        TextViewUtils.setText(viewHolder.descView, product.getDesc());

        boolean isSelectedProduct = (currentProduct != null && StringUtils4.isEqual(
                currentProduct.getProductId(), product.getProductId()));
        viewHolder.itemView.setBackground(ResUtils.getDrawable(context, isSelectedProduct
                ? R.drawable.listen_purchase_vip_product_border
                : R.drawable.listen_purchase_vip_product_bg));
        // Reset to invisible on each bind because holders are recycled; only a type 1
        // recommendation shows it again.
        ViewUtils.setVisibility(viewHolder.cornerView, View.INVISIBLE);

        Promotion promotion = RightDisplayMatcher.matchPromotionByType(product, showPromotion);
        if (promotion != null) {
            bindRcmInfos(viewHolder, promotion.getRcmInfo());
        } else {
            AppLog2.i(TAG, "onBindViewHolder promotion is null!");
        }

        VipPurchaseParams params = new VipPurchaseParams();
        int promotionPrice = product.getOriginalPrice();
        int salesPrice = product.getPrice();
        // With no promotion, or promotion type 0 or 4, the product's originalPrice is struck
        // against its price, and the price is shown. Otherwise the promotion discount is shown,
        // struck against the product price, or against the promotion's original price for types 5
        // and 6; a null promotion price counts as 0. Example: product price 1800 with a type 5
        // promotion (original 2500, discount 1500) shows 1500 with 2500 struck; with type 1 it
        // shows 1500 with 1800 struck.
        if (promotion == null || promotion.getPromotionType() == 0 || promotion.getPromotionType() == 4) {
            AppLog2.i(TAG, "onBindViewHolder promotion is null, or getPromotionType == 0 or 4 ");
            bindOriginalPrice(viewHolder.originalPriceView, promotionPrice, salesPrice, product);
            TextViewUtils.setText(viewHolder.salesPriceView, CurrencyUtils.getDisplayDirectPriceByName(
                    salesPrice, product.getCurrencyCode(), product.getFractionalCurrencyRate()));
        } else {
            if (promotion.getPromotionType() == 5 || promotion.getPromotionType() == 6) {
                salesPrice = promotion.getOriginalPrice() == null ? 0 : promotion.getOriginalPrice();
            }
            int discountPrice = promotion.getDiscountPrice() == null ? 0 : promotion.getDiscountPrice();
            bindOriginalPrice(viewHolder.originalPriceView, salesPrice, discountPrice, product);
            TextViewUtils.setText(viewHolder.salesPriceView, CurrencyUtils.getDisplayDirectPriceByName(
                    discountPrice, product.getCurrencyCode(), product.getFractionalCurrencyRate()));
            // Only the promotion branch attaches the promotion to the params.
            params.setPromotion(promotion);
        }
        highlightCurrencySymbol(viewHolder.salesPriceView, product);

        // Fires on every bind of the selected row, including after each notifyDataSetChanged, so
        // the listener can receive the same product repeatedly.
        if (isSelectedProduct && onItemSelectListener != null) {
            params.setProduct(product);
            params.setPosition(position);
            onItemSelectListener.onItemClick(params);
        }
        // itemClickListener reads this tag back to learn which product was clicked.
        viewHolder.itemView.setTag(product);
        viewHolder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(productList);
    }

    /**
     * Picks the selection. A product with the same id as clickedProduct wins; otherwise the last
     * highlighted product seen is chosen; otherwise the first item. The loop stops at the clicked
     * match, so a highlighted product after it is never seen. Example: for [A, B highlighted, C],
     * clicking C selects C, no click selects B, and with no highlight A is selected.
     */
    private void selectCurrentProduct() {
        boolean isFoundPrimary = false;
        Product primary = null;
        for (Product pm : productList) {
            if (pm.isHighLight()) {
                primary = pm;
            }

            if (clickedProduct != null && StringUtils4.isEqual(clickedProduct.getProductId(), pm.getProductId())) {
                isFoundPrimary = true;
                // Swaps in the instance from the new list so that indexOf in
                // scrollToProductPosition finds it.
                clickedProduct = pm;
                break;
            }
        }
        if (isFoundPrimary) {
            currentProduct = clickedProduct;
        } else {
            if (primary == null) {
                AppLog2.d(TAG, "selectCurrentProduct no product isHighLight!");
                primary = CollectionUtils.getListElement(productList, 0);
            }
            currentProduct = primary;
        }
        String primaryName = null;
        String clickName = clickedProduct != null ? clickedProduct.getName() : null;
        if (primary != null) {
            primaryName = primary.getName();
        }
        String message = new StringBuilder().append("selectCurrentProduct effective; ").append(isFoundPrimary)
                .append(" ,click: ").append(clickName).append(" ,default: ").append(primaryName).toString();
        AppLog2.d(TAG, message);
    }

    /**
     * Sends position-only params without a product, which ListenVipProductView treats as a scroll
     * request. The position is -1 if currentProduct is not in the list.
     */
    private void scrollToProductPosition() {
        if (CollectionUtils.isNotEmpty(productList) && currentProduct != null) {
            int position = productList.indexOf(currentProduct);
            if (onItemSelectListener != null) {
                VipPurchaseParams params = new VipPurchaseParams();
                params.setPosition(position);
                onItemSelectListener.onItemClick(params);
            }
            AppLog2.d(TAG, "scrollToProductPosition position: " + position);
        }
    }

    public void setOnItemSelectListener(ItemClickListener2<VipPurchaseParams> listener) {
        onItemSelectListener = listener;
    }

    /**
     * A null or empty list leaves the current items and selection in place, but the rows are still
     * refreshed.
     */
    public void setProductList(List<Product> list, boolean showPromotion) {
        this.showPromotion = showPromotion;
        List<Product> products = CollectionUtils.getNonNullList(list);
        if (CollectionUtils.isNotEmpty(products)) {
            productList.clear();
            productList.addAll(products);
            // More than three items use one pair of width dimensions; three or fewer use the other
            // pair.
            int dimenId = getItemCount() > 3 ? R.dimen.listen_purchase_vip_product_width_min
                    : R.dimen.listen_purchase_vip_product_limit_width_min;
            minItemWidth = ResUtils.getDimensionPixelOffset(context, dimenId);
            dimenId = getItemCount() > 3 ? R.dimen.listen_purchase_vip_product_item_width_max
                    : R.dimen.listen_purchase_vip_product_item_width_max_more;
            maxItemWidth = ResUtils.getDimensionPixelOffset(context, dimenId);
            // The selection must be chosen before scrolling, because scrollToProductPosition reads
            // currentProduct.
            selectCurrentProduct();
            scrollToProductPosition();
        }
        notifyDataSetChanged();
    }

    /**
     * Tags that are not a Product are ignored. Refreshing rebinds the rows so the new selection is
     * reported with its promotion, and the scroll request brings it into view.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            Product data = CastUtils.cast(tag, Product.class);
            if (data != null) {
                clickedProduct = data;
                currentProduct = clickedProduct;
                notifyDataSetChanged();
                scrollToProductPosition();
            }
        }
    };

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView cornerView;

        private TextView nameView;

        private TextView salesPriceView;

        private TextView originalPriceView;

        private TextView descView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            cornerView = ViewUtils.findViewById(itemView, R.id.tv_product_corner);
            nameView = ViewUtils.findViewById(itemView, R.id.tv_product_name);
            salesPriceView = ViewUtils.findViewById(itemView, R.id.tv_sales_price);
            originalPriceView = ViewUtils.findViewById(itemView, R.id.tv_original_price);
            descView = ViewUtils.findViewById(itemView, R.id.tv_product_desc);
        }
    }


}

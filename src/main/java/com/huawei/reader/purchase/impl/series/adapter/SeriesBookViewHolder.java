/*
 * Renders one series-book row: name, summary, cover with a placeholder that matches its shape,
 * corner mark, the original and sale prices, and a checkbox icon. bindView chooses a state from
 * the price's purchase code. Only code 0 with a nonzero sale price, or with free-purchase support,
 * leaves the row selectable and goes on to format the prices. The other codes disable the checkbox
 * and show a status text or nothing. The adapter reads the enabled state of selectIcon to decide
 * whether a click toggles the row. The accessibility description is built from the texts and
 * visibilities already set, so it is rebuilt after every state change.
 */
package com.huawei.reader.purchase.impl.series.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.bean.SeriesBookInfo;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CornerMark;
import unnamed.AppLog;
import unnamed.PictureUtils;
import unnamed.PosterPicture;
import unnamed.PriceCalculator;
import unnamed.PriceForBookUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResourceUtils;
import unnamed.StringUtils3;
import unnamed.CurrencyUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SeriesBookViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "Purchase_SeriesBookViewHolder";
    public CustomImageView coverImage;
    public TextView nameView;
    public TextView descView;
    public TextView originalPriceView;
    public TextView salePriceView;
    public TextView statusView;
    public ImageView selectIcon;
    public View dividerView;

    /**
     * Paint.setFlags replaces the paint's whole flag set, so after this the original-price text
     * carries only the strike-through flag.
     */
    public SeriesBookViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_book_cover);
        nameView = itemView.findViewById(R.id.tv_book_name);
        descView = itemView.findViewById(R.id.tv_book_des);
        originalPriceView = itemView.findViewById(R.id.tv_book_original_price);
        salePriceView = itemView.findViewById(R.id.tv_book_sale_price);
        statusView = itemView.findViewById(R.id.tv_book_status);
        selectIcon = itemView.findViewById(R.id.iv_item_select);
        dividerView = itemView.findViewById(R.id.series_select_item_divider);

        // 原价加中划线
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Returns an empty string unless the currency code, fractional rate and accuracy are all
     * present.
     */
    private String formatDirectPrice(int amount, String currencyCode, Integer fractionalRate, Integer priceAccuracy) {
        if (StringUtils3.isNotEmpty(currencyCode) && fractionalRate != null && priceAccuracy != null) {
            return CurrencyUtils.getDisplayDirectPriceByName(amount, currencyCode, fractionalRate,
                priceAccuracy);
        }
        return "";
    }

    /**
     * Free-purchase books get no corner mark, even when the book has a corner tag. Otherwise the
     * mark comes from the book's tag and is cleared with (0, null) when no CornerMark matches.
     */
    private void updateCornerMark(BookBriefInfo book, BookPrice bookPrice) {
        if (bookPrice != null && bookPrice.isSupportFreePurchase()) {
            coverImage.setCornerMark(0, null);
            return;
        }
        CornerMark cornerTag = book == null ? null : CornerMark.fromCornerTag(book.getCornerTag());
        if (cornerTag != null) {
            coverImage.setCornerMark(cornerTag.getBgResId(), cornerTag.getText());
        } else {
            coverImage.setCornerMark(0, null);
        }
    }

    /**
     * Fills the two price views of a selectable row. If the sale price or the batch price is
     * missing, both views are hidden. For free-purchase books the original price is hidden and the
     * sale price uses the accent color. Otherwise the original price is shown only when it
     * differs: a sale price of 80 against 100 shows both with 100 struck through, while 100
     * against 100 shows only the sale price.
     */
    private void updatePriceViews(BookPrice bookPrice, BatchBookPrice batchBookPrice) {
        if (bookPrice == null) {
            return;
        }
        Integer salePrice = bookPrice.getSalePrice();
        if (salePrice == null || batchBookPrice == null) {
            ViewUtils.setVisibility(originalPriceView, false);
            ViewUtils.setVisibility(salePriceView, false);
            return;
        }
        int price = bookPrice.getSalePrice();
        int originalPrice = bookPrice.getOriginalPrice();
        if (bookPrice.isSupportFreePurchase()) {
            ViewUtils.setVisibility(originalPriceView, false);
            salePriceView.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.reader_harmony_a1_accent));
        } else {
            ViewUtils.setVisibility(originalPriceView, price != originalPrice);
            // 还原示价颜色
            salePriceView.setTextColor(ResourceUtils.getColor(itemView.getContext(),
                R.color.reader_b2_secondary_text_below_cover));
        }

        CharSequence originalPriceText;
        CharSequence priceText;
        // In virtual mode both prices go through formatVirtualPriceText, including free-purchase
        // books. The free label is used only in direct-currency mode.
        if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
            originalPriceText = formatVirtualPriceText(originalPrice);
            priceText = formatVirtualPriceText(price);
        } else {
            originalPriceText = formatDirectPrice(originalPrice, batchBookPrice.getCurrencyCode(),
                batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
            if (bookPrice.isSupportFreePurchase()) {
                priceText = CurrencyUtils.getFreePurchaseLabel(batchBookPrice.getCurrencyCode());
            } else {
                priceText = formatDirectPrice(price, batchBookPrice.getCurrencyCode(),
                    batchBookPrice.getFractionalCurrencyRate(), batchBookPrice.getPriceAccuracy());
            }
        }

        originalPriceView.setText(originalPriceText);
        salePriceView.setText(priceText);
    }

    /**
     * Maps the purchase code to a row state: 0 depends on the price, 1 purchased, 2 VIP free, 3
     * VIP, 4 gift, and any other value is unavailable. It returns true only when the row is
     * selectable and its price views must be filled. A null code returns false without touching
     * any view.
     */
    private boolean bindStatus(Integer salePrice, Integer purchased, boolean isSupportFreePurchase) {
        if (purchased == null) {
            return false;
        }
        switch (purchased) {
            case 0:
                return updatePriceVisibility(salePrice, isSupportFreePurchase);
            case 1:
                setPurchasedState();
                return false;
            case 2:
                setVipFreeState();
                return false;
            case 3:
                setVipState();
                return false;
            case 4:
                setGiftState();
                return false;
            default:
                setUnavailableState();
                return false;
        }
    }

    /**
     * A null sale price counts as 0. A price of 0 without free-purchase support shows the free
     * status and disables the row. A price of 0 with free-purchase support, or any nonzero price,
     * makes the row selectable.
     */
    private boolean updatePriceVisibility(Integer salePrice, boolean isSupportFreePurchase) {
        if ((salePrice != null ? salePrice : 0) == 0 && !isSupportFreePurchase) {
            setFreeState();
            return false;
        } else {
            setSelectableState();
            return true;
        }
    }

    /**
     * Converts the amount with PriceCalculator.getLocalPrice and adds the coin through
     * PriceForBookUtils, always in the non-gray form.
     */
    private CharSequence formatVirtualPriceText(int price) {
        String localPrice = PriceCalculator.getLocalPrice(price, true);
        return PriceForBookUtils.formatVirtualPrice(localPrice, false);
    }

    /**
     * Rounds the cover corners and sets a placeholder that matches the poster shape: square at
     * ratio 1.0, vertical at 0.75. It then loads the image at the given width with height width /
     * ratio; for example, a width of 300 for a vertical poster gives 400. Any other shape logs and
     * returns, leaving the image unchanged and loading nothing.
     */
    private void loadCover(BookBriefInfo book, int width) {
        coverImage.setCornerRadius(ResourceUtils.getDimensionPixelSize(itemView.getContext(),
            R.dimen.reader_radius_s));
        float aspectRatio;
        if (book == null) {
            coverImage.setAspectRatio(0.75f);
            coverImage.setImageResource(R.drawable.hrwidget_default_cover_vertical);
        } else {
            PosterPicture picture = PictureUtils.getPosterPic(book.getPicture(), false, false);
            String picUrl = picture.getPicUrl();
            switch (picture.getShapes()) {
                case SQUARE:
                    aspectRatio = 1.0f;
                    coverImage.setAspectRatio(aspectRatio);
                    coverImage.setImageResource(R.drawable.hrwidget_default_cover_square);
                    break;
                case VERTICAL:
                    aspectRatio = 0.75f;
                    coverImage.setAspectRatio(aspectRatio);
                    coverImage.setImageResource(R.drawable.hrwidget_default_cover_vertical);
                    break;
                default:
                    AppLog.w(TAG, "posterPic getShapes is not support other shape");
                    return;
            }
            ReaderImageLoader.loadImage(itemView.getContext(), coverImage, picUrl, width, (int)(width / aspectRatio));
        }
    }

    /**
     * Joins the name, summary, prices and status into one spoken string, each part ending with
     * ';', and skips any empty part. When both price views are visible they are read through one
     * template that takes the original and sale price; otherwise only the visible one is added.
     */
    private String buildTalkBackText() {
        StringBuilder sb = new StringBuilder();
        if (nameView != null && !TextUtils.isEmpty(nameView.getText())) {
            sb.append(nameView.getText().toString());
            sb.append(";");
        }
        if (descView != null && !TextUtils.isEmpty(descView.getText())) {
            sb.append(descView.getText().toString());
            sb.append(";");
        }
        if (originalPriceView != null && salePriceView != null) {
            String originalPrice = originalPriceView.getText() == null ? "" : originalPriceView.getText().toString();
            String salePrice = salePriceView.getText() == null ? "" : salePriceView.getText().toString();
            if (ViewUtils.isVisibility(originalPriceView) && ViewUtils.isVisibility(salePriceView)) {
                sb.append(ResourceUtils.getString(AppContext.getContext(), R.string.overseas_purchase_talkback_yuanjia, originalPrice, salePrice))
                    .append(";");
            } else {
                if (ViewUtils.isVisibility(originalPriceView)) {
                    sb.append(originalPrice).append(";");
                }
                if (ViewUtils.isVisibility(salePriceView)) {
                    sb.append(salePrice).append(";");
                }
            }
        }
        if (statusView != null && !TextUtils.isEmpty(statusView.getText())) {
            sb.append(statusView.getText().toString());
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Disables the row and hides the prices and the status, so only the name, summary and cover
     * remain.
     */
    private void setUnavailableState() {
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        selectIcon.setEnabled(false);
        ViewUtils.setVisibility(originalPriceView, false);
        ViewUtils.setVisibility(salePriceView, false);
        ViewUtils.setVisibility(statusView, false);
    }

    /**
     * The purchased, VIP-free, VIP and gift states share one pattern: a disabled unchecked icon,
     * hidden prices and a visible status text. Only the status string differs.
     */
    private void setPurchasedState() {
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        selectIcon.setEnabled(false);
        ViewUtils.setVisibility(originalPriceView, false);
        ViewUtils.setVisibility(salePriceView, false);
        ViewUtils.setVisibility(statusView, true);
        statusView.setText(ResourceUtils.getString(itemView.getContext(), R.string.content_order_purchased));
    }

    /**
     * The only state that enables the icon, so the adapter accepts clicks on the row. It shows
     * both price views, which updatePriceViews then narrows.
     */
    private void setSelectableState() {
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_normal);
        selectIcon.setEnabled(true);
        ViewUtils.setVisibility(originalPriceView, true);
        ViewUtils.setVisibility(salePriceView, true);
        ViewUtils.setVisibility(statusView, false);
    }

    private void setVipFreeState() {
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        selectIcon.setEnabled(false);
        ViewUtils.setVisibility(originalPriceView, false);
        ViewUtils.setVisibility(salePriceView, false);
        ViewUtils.setVisibility(statusView, true);
        statusView.setText(ResourceUtils.getString(itemView.getContext(), R.string.purchase_series_book_status_vip_free));
    }

    private void setVipState() {
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        selectIcon.setEnabled(false);
        ViewUtils.setVisibility(originalPriceView, false);
        ViewUtils.setVisibility(salePriceView, false);
        ViewUtils.setVisibility(statusView, true);
        statusView.setText(ResourceUtils.getString(itemView.getContext(), R.string.purchase_series_book_status_vip));
    }

    private void setGiftState() {
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        selectIcon.setEnabled(false);
        ViewUtils.setVisibility(originalPriceView, false);
        ViewUtils.setVisibility(salePriceView, false);
        ViewUtils.setVisibility(statusView, true);
        statusView.setText(ResourceUtils.getString(itemView.getContext(), R.string.purchase_series_book_status_gift));
    }

    /**
     * Also used by bindView when the book has no price data.
     */
    private void setFreeState() {
        ViewUtils.setVisibility(originalPriceView, false);
        ViewUtils.setVisibility(salePriceView, false);
        ViewUtils.setVisibility(statusView, true);
        statusView.setText(ResourceUtils.getString(itemView.getContext(), R.string.content_order_free));
        selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        selectIcon.setEnabled(false);
    }

    /**
     * Does nothing for a null info. Texts and cover are set only when brief info exists. A missing
     * price shows the free state. Otherwise bindStatus chooses the state and decides whether
     * prices are formatted. The checkbox is then drawn between raising and lowering the adapter's
     * binding flag, and the corner mark comes last.
     */
    public void bindView(SeriesBookInfo seriesBookInfo, int width, BatchBookPrice batchBookPrice,
            SeriesBookListSelectAdapter adapter) {
        if (seriesBookInfo != null) {
            BookBriefInfo book = seriesBookInfo.getBookBriefInfo();
            BookPrice bookPrice = seriesBookInfo.getBookPrice();
            if (book != null) {
                nameView.setText(book.getBookName());
                descView.setText(book.getSummary());
                loadCover(book, width);
            }
            if (bookPrice != null) {
                boolean isNeedBindPriceView = bindStatus(bookPrice.getSalePrice(),
                    bookPrice.getIsPurchased(), bookPrice.isSupportFreePurchase());
                if (isNeedBindPriceView) {
                    updatePriceViews(bookPrice, batchBookPrice);
                }
            } else {
                setFreeState();
            }

            // 绑定期间忽略条目点击
            adapter.setOnCheckBoxBind(true);

            if (selectIcon.isEnabled()) {
                setChecked(seriesBookInfo.isChecked());
            } else {
                // A disabled row has no selected or unselected wording, so its description is just
                // the joined texts.
                selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
                itemView.setContentDescription(buildTalkBackText());
            }

            adapter.setOnCheckBoxBind(false);
            updateCornerMark(book, bookPrice);
        }
    }

    /**
     * Draws the on or off icon and wraps the spoken text in the selected or unselected template.
     * It is used by bindView and by the adapter's setItemChecked; it changes neither the enabled
     * state nor the book's stored flag.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            selectIcon.setImageResource(R.drawable.hrwidget_checkbox_on_normal);
            itemView.setContentDescription(ResourceUtils.getString(AppContext.getContext(), R.string.overseas_purchase_talkback_selected, buildTalkBackText()));
        } else {
            selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_normal);
            itemView.setContentDescription(ResourceUtils.getString(AppContext.getContext(), R.string.overseas_purchase_talkback_unselected, buildTalkBackText()));
        }
    }

    /**
     * The adapter passes false only for the last row.
     */
    public void showDivider(boolean isShow) {
        ViewUtils.setVisibility(dividerView, isShow);
    }
}

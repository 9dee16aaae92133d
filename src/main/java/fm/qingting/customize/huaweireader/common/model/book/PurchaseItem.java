/*
 * Purchase option for a book, identified by type and id, with list and promotional prices in yuan
 * held as floats. Helpers format those prices as labelled strings or convert them to whole fen.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Locale;

@Keep
public class PurchaseItem {

    public String item_type;
    public String item_id;
    public float price = 0;
    public float promotional_price = 0;

    public String getDiscountPrice() {
        // Two decimals under the default locale, e.g. 1.5 gives "1.50元".
        return  String.format(Locale.getDefault(), "%.2f元", promotional_price);
    }

    public float getOld_price() {
        return price;
    }

    public String getPrice() {
        // Returns empty when the promotional and list prices are exactly equal as floats; only a
        // differing list price is formatted.
        if (promotional_price == price) {
            return "";
        }
        return String.format(Locale.getDefault(), "%.2f元", price);
    }

    public int getPrice_fen() {
        // Multiplies yuan by 100 and truncates toward zero with the int cast, e.g. 1.5 gives 150.
        return (int) (price * 100);
    }

    /**
     * Uses plain float concatenation rather than two-decimal formatting, e.g. 1.5 gives "1.5元/本"
     * for channel; channel_programs and any other or null type get the per-episode unit.
     */
    public String getItemBuyType(float price) {
        if (TextUtils.equals("channel", item_type)) {
            return price + "元/本";
        } else if (TextUtils.equals("channel_programs", item_type)) {
            return price + "元/集";
        } else {
            return price + "元/集";
        }
    }

    public String getItemBuyType() {
        // Unit label for the discounted price.
        return getItemBuyType(promotional_price);
    }

    public String getOldItemBuyType() {
        // Unit label for the list price.
        return getItemBuyType(price);
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public float getPromotional_price() {
        return promotional_price;
    }

    public int getPromotional_price_fen() {
        // Same truncating yuan-to-fen conversion as getPrice_fen, applied to the promotional
        // price.
        return (int) (promotional_price * 100);
    }
}

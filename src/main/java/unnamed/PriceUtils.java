/*
 * Decides whether a book's price and discount appear in list items. getPriceVisible is the core:
 * it returns null when there is no price to show, and otherwise a pair of (price shown, discount
 * shown). dealWithPrice applies that pair to two TextViews. calcPricePlaceholder only switches
 * holder flags on and never off, so across a card's items they record whether any item needs a
 * price or discount slot.
 */
package unnamed;

import android.graphics.Paint;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.CornerTag;

public class PriceUtils {

    public static boolean checkPriceIsEmpty(BookBriefInfo book) {
        if (book == null || StringUtils4.isBlank(book.getCurrencyCode())) {
            AppLog2.warn3("Content_PriceUtils", "checkPriceIsEmpty, currencyCode is blank or book is null!");
            return true;
        } else if (BookInfo.PayType.PAYTYPE_WHOLE_BOOK.getType() == book.getPayType() || isPayPerUnit(book)) {
            return false;
        } else {
            return true;
        }
    }

    public static void calcPricePlaceholder(DataHolder2<Boolean> priceHolder, DataHolder2<Boolean> discountHolder, ColumnCard card, SimpleItem item) {
        if (priceHolder == null || discountHolder == null || card == null || item == null) {
            AppLog2.warn3("Content_PriceUtils", "calcPricePlaceholder params is null");
        } else if (!card.isShowPrice()) {
        } else {
            boolean priceShown = priceHolder.getData(Boolean.FALSE).booleanValue();
            boolean discountShown = discountHolder.getData(Boolean.FALSE).booleanValue();
            // getPriceVisible is skipped once both flags are already set.
            if (!priceShown || !discountShown) {
                Pair<Boolean, Boolean> pair = getPriceVisible(item.getBookBriefInfo());
                if (!priceShown && pair != null && Boolean.TRUE.equals(pair.first)) {
                    priceHolder.setData(Boolean.TRUE);
                }
                if (!discountShown && pair != null && Boolean.TRUE.equals(pair.second)) {
                    discountHolder.setData(Boolean.TRUE);
                }
            }
        }
    }

    /**
     * Shows an item's price in the two price views of the older list views: nothing when the card hides prices
     * or the book has no price (getPriceVisible); the price alone; or, with a discount, the discounted price in
     * promotionView and the original price struck through in priceView.
     */
    public static void dealWithPrice(ColumnCard card, SimpleItem item, TextView priceView, TextView promotionView) {
        if (priceView == null || promotionView == null) {
            AppLog2.warn3("Content_PriceUtils", "dealWithPrice price views are null");
            return;
        }
        BookBriefInfo book = item == null ? null : item.getBookBriefInfo();
        Pair<Boolean, Boolean> pair = (card == null || !card.isShowPrice()) ? null : getPriceVisible(book);
        if (pair == null || !Boolean.TRUE.equals(pair.first)) {
            priceView.setVisibility(View.GONE);
            promotionView.setVisibility(View.GONE);
            return;
        }
        priceView.setVisibility(View.VISIBLE);
        // book is non-null here because getPriceVisible returns null for a null book.
        priceView.setText(PriceForBookUtils.getSpreadString(book, book.getPrice()));
        if (Boolean.TRUE.equals(pair.second)) {
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(PriceForBookUtils.getSpreadString(book, book.getDiscountPrice()));
        } else {
            // Paint flags stay on the view, so the strike-through must be cleared explicitly for
            // an item with no discount.
            priceView.setPaintFlags(priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            promotionView.setVisibility(View.GONE);
        }
    }

    /**
     * book must be non-null; callers check it before calling.
     */
    public static boolean isPayPerUnit(BookBriefInfo book) {
        return BookInfo.PayType.PAYTYPE_PER_CHAPTER.getType() == book.getPayType() || BookInfo.PayType.PAYTYPE_WORD.getType() == book.getPayType() || BookInfo.PayType.PAYTYPE_HUNDRED_WORD.getType() == book.getPayType();
    }

    public static boolean isLimitFree(BookBriefInfo book) {
        CornerTag cornerTag;
        // Only a corner tag of type 101 makes this true.
        if (book == null || (cornerTag = book.getCornerTag()) == null || cornerTag.getType() != 101) {
            return false;
        }
        return true;
    }

    public static Pair<Boolean, Boolean> getPriceVisible(BookBriefInfo book) {
        boolean priceVisible = false;
        // Returns null for a null book, a price of 0 or less, or the free pay type.
        if (book == null || book.getPrice() <= 0 || book.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            return null;
        }
        // The first element is false when the currency code is blank or the pay type is not
        // priced, so a non-null pair can still hide the price.
        if (!checkPriceIsEmpty(book)) {
            priceVisible = true;
        }
        // The discount is hidden for VIP-free or limit-free books, or when the discount price is
        // not strictly between 0 and the price, unless freePurchase is 1. For example, price 100
        // with discount 80 shows it, and discount 100 hides it.
        if ((book.isVipFreeBook() || isLimitFree(book) || book.getDiscountPrice() <= 0 || book.getDiscountPrice() >= book.getPrice()) && book.getFreePurchase() != 1) {
            return new Pair<>(Boolean.valueOf(priceVisible), false);
        }
        return new Pair<>(Boolean.valueOf(priceVisible), true);
    }
}

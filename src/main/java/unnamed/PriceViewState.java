/*
 * Mutable view state for a price display: the title line count plus two Boolean holders for the
 * price and the discounted price.
 */
package unnamed;

import androidx.annotation.NonNull;

public class PriceViewState {
    /**
     * Starts at the value of TitleBarStyle.TitleMaxLine.ONE until setTitleMinLines changes it.
     */
    public int titleMinLines = TitleBarStyle.TitleMaxLine.ONE.value;

    public DataHolder2<Boolean> priceHolder = new DataHolder2<>();

    public DataHolder2<Boolean> discountPriceHolder = new DataHolder2<>();

    public int getTitleMinLines() {
        return titleMinLines;
    }

    public void setTitleMinLines(int titleMinLines) {
        this.titleMinLines = titleMinLines;
    }

    @NonNull
    public DataHolder2<Boolean> getPriceHolder() {
        return priceHolder;
    }

    @NonNull
    public DataHolder2<Boolean> getDiscountPriceHolder() {
        return discountPriceHolder;
    }
}

package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Volume discounts of a paid album: the tier that matches the number of programs bought and the
 * price of such a purchase.
 */
public final class DiscountCalculator {

    private DiscountCalculator() {
    }

    /**
     * The discount of the tier whose [minimum, maximum] holds amount, as a fraction (0.85 is "8.5折").
     * A maximum of 0 or less has no upper bound. 0 when no tier matches, which means no discount.
     */
    public static double getDiscount(int amount, List<PayDiscount.DiscountEntity> discounts) {
        if (discounts == null || discounts.isEmpty()) {
            return 0;
        }
        for (PayDiscount.DiscountEntity entity : discounts) {
            if (entity == null) {
                continue;
            }
            boolean aboveMin = amount >= entity.minimum;
            boolean belowMax = entity.maximum <= 0 || amount <= entity.maximum;
            if (aboveMin && belowMax && entity.discount > 0 && entity.discount < 1) {
                return entity.discount;
            }
        }
        return 0;
    }

    /**
     * The price of count programs at the unit price, with the matching tier's discount applied and
     * rounded half up to the fen. Without tiers or without a matching tier it is the plain total.
     */
    public static float calculatePrice(float price, int count, PayDiscount payDiscount) {
        BigDecimal total = new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(count));
        double discount = payDiscount == null ? 0 : getDiscount(count, payDiscount.data);
        if (discount > 0) {
            total = total.multiply(BigDecimal.valueOf(discount));
        }
        return total.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * The price of count programs at the unit price before any tier's discount (the order's original price),
     * rounded half up to the fen; payDiscount is the album's tiers, which this price leaves out.
     */
    public static float totalPrice(float price, int count, PayDiscount payDiscount) {
        return calculatePrice(price, count, null);
    }
}

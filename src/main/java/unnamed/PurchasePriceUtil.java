package unnamed;

/**
 * The purchase screens' name for the price helpers: every static method the callers use
 * (getLocalPrice, needPayAnother, getNeedPayPrice, getBalanceDeductions, ...) is PriceCalculator's.
 */
public final class PurchasePriceUtil extends PriceCalculator {

    private PurchasePriceUtil() {
    }
}

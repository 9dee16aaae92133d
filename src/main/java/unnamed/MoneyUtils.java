package unnamed;

/**
 * Money amounts for display (MoneyFormatter under the name the price views call).
 */
public final class MoneyUtils {
    private MoneyUtils() {
    }

    /**
     * @param fen an amount in fen (cents)
     * @return the amount in yuan as MoneyFormatter writes it
     */
    public static String changeFen2Yuan(int fen) {
        return MoneyFormatter.changeFen2Yuan(fen);
    }
}

package unnamed;

/**
 * Purchase helpers (prices, currency rates, grades, recharge need, book rights) under the name the
 * purchase screens use; they are those of {@link PurchaseUtil}.
 */
public class ChapterPurchaseUtils extends PurchaseUtil {
}

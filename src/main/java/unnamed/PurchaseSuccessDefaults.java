package unnamed;

/**
 * Default no-op hooks for callbacks.
 */
public final class PurchaseSuccessDefaults {

    /**
     * Default no-op.
     *
     * @param callback callback
     */
    public static void $default$onPurchaseSuccess(PurchaseCallback callback) {
    }
}

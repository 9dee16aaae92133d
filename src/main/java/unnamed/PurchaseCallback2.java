package unnamed;

/**
 * Told the outcome of buying a VIP product: PurchaseResultCallback under the name that its callers use.
 */
public interface PurchaseCallback2 extends PurchaseResultCallback {
}

package unnamed;

/**
 * Told the outcome of buying a VIP product.
 */
public interface PurchaseCallback2 {
    void onSuccess();

    /**
     * The purchase failed.
     */
    void onFiled(String errorCode, String errorMsg);

    /**
     * The user cancelled the payment.
     */
    void onCancel();

    /**
     * The products changed meanwhile: they are to be loaded again.
     */
    void onRefreshProducts();
}

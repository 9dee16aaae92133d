package unnamed;

import com.huawei.reader.purchase.api.IPurchaseOrderService;

/**
 * Helpers of the listen module's order flow: closing an open purchase dialog before another order
 * (or another play) begins.
 */
public final class PlayTimesIdUtils {
    private static final String TAG = "Content_Common_PlayTimesIdUtils";

    private PlayTimesIdUtils() {
    }

    /**
     * Dismisses the purchase order dialog if one is open. The purchase service may be absent, in
     * which case nothing is dismissed.
     */
    public static void closePurchaseOrderDialog() {
        AppLog2.i(TAG, "closePurchaseOrderDialog");
        IPurchaseOrderService purchaseOrderService = ComponentManager.getService(IPurchaseOrderService.class);
        if (purchaseOrderService != null) {
            purchaseOrderService.dismissBookPurchaseDialog();
        }
    }
}

/*
 * Implements IOpenOrderService by passing each call unchanged to a payment or recharge helper.
 * Nothing is returned directly; results reach the caller through the ReaderLoadCallback.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.purchase.api.IOpenOrderService;

public class OpenOrderServiceImpl implements IOpenOrderService {
    @Override // com.huawei.reader.purchase.api.IOpenOrderService
    public void openOrderPayment(@NonNull Activity activity, @NonNull SingleOrderParams singleOrderParams, @NonNull ReaderLoadCallback readerLoadCallback) {
        // Uses the shared instance from getInstance, while the package and product-id paths build
        // a new model on every call.
        OpenPaymentDirectlyModel.getInstance().openPayment(activity, singleOrderParams, readerLoadCallback);
    }

    @Override // com.huawei.reader.purchase.api.IOpenOrderService
    public void openPackageBookOrderPayment(@NonNull Activity activity, @NonNull ResourcePackage resourcePackage, @NonNull ReaderLoadCallback readerLoadCallback) {
        new PurchasePackageModel().openSeriesPayment(activity, resourcePackage, readerLoadCallback);
    }

    @Override // com.huawei.reader.purchase.api.IOpenOrderService
    public void openSingleRechargeActivity(@NonNull Activity activity, @NonNull ReaderLoadCallback readerLoadCallback) {
        // Recharge takes no order params and goes through a static helper.
        RechargeOpener.openRechargeActivity(activity, readerLoadCallback);
    }

    @Override // com.huawei.reader.purchase.api.IOpenOrderService
    public void openSingleOrderPaymentByProductId(@NonNull Activity activity, @NonNull SingleOrderParams singleOrderParams, @NonNull ReaderLoadCallback readerLoadCallback) {
        new JsRechargeModel().openPaymentByProduct(activity, singleOrderParams, readerLoadCallback);
    }
}

/*
 * Service contract for starting order payment flows: a single order, a book package, a single
 * order by product id, or a single recharge screen.
 */
package com.huawei.reader.purchase.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.SingleOrderParams;
import unnamed.ResourcePackage;
import unnamed.ReaderLoadCallback;

public interface IOpenOrderService extends BaseService {
    void openOrderPayment(@NonNull Activity activity, @NonNull SingleOrderParams singleOrderParams, @NonNull ReaderLoadCallback readerLoadCallback);

    void openPackageBookOrderPayment(@NonNull Activity activity, @NonNull ResourcePackage resourcePackage, @NonNull ReaderLoadCallback readerLoadCallback);

    void openSingleOrderPaymentByProductId(@NonNull Activity activity, @NonNull SingleOrderParams singleOrderParams, @NonNull ReaderLoadCallback readerLoadCallback);

    void openSingleRechargeActivity(@NonNull Activity activity, @NonNull ReaderLoadCallback readerLoadCallback);
}

/*
 * Purchase component that extends the base component in two ways. It logs activation and registers
 * five purchase service interfaces against their implementation classes.
 */
package com.huawei.reader.purchase.impl;

import com.huawei.reader.common.purchase.impl.BasePurchaseComponent;
import com.huawei.reader.purchase.api.IBookRechargeService;
import com.huawei.reader.purchase.api.IOpenOrderService;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.purchase.api.ISubscriptionService;
import com.huawei.reader.purchase.api.IVipService;

import unnamed.BookRechargeServiceImpl;
import unnamed.VipServiceImpl;
import unnamed.AppLog2;
import unnamed.OpenOrderServiceImpl;
import unnamed.PurchaseOrderServiceImpl;
import unnamed.SubscriptionServiceImpl;

public class BasePurchaseComponent2 extends BasePurchaseComponent {
    public static final String TAG = "Purchase_BasePurchaseComponent2";

    @Override
    public void onActive() {
        // The base class runs its own activation first; this override only adds a log line.
        super.onActive();
        AppLog2.info3(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
        // Base registrations run first. Each call then pairs an interface with an implementation
        // class, passing the class itself rather than an instance.
        super.onRegisterServices();
        registerService(IPurchaseOrderService.class, PurchaseOrderServiceImpl.class);
        registerService(IOpenOrderService.class, OpenOrderServiceImpl.class);
        registerService(IBookRechargeService.class, BookRechargeServiceImpl.class);
        registerService(IVipService.class, VipServiceImpl.class);
        registerService(ISubscriptionService.class, SubscriptionServiceImpl.class);
    }
}

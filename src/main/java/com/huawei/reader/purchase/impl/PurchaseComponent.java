/*
 * Binds each of three purchase service interfaces to its implementation class through
 * BaseComponent.registerService when the component is asked to register services, so callers can
 * get an implementation by asking for the interface. onActive only logs after the base activation
 * runs.
 */
package com.huawei.reader.purchase.impl;

import com.huawei.reader.purchase.api.IOpenOrderService;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.purchase.api.IPurchaseRequestsService;

import com.huawei.xcom.scheduler.BaseComponent;
import unnamed.OpenOrderServiceImpl;
import unnamed.PurchaseOrderServiceImpl;
import unnamed.PurchaseRequestsServiceImpl;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Subscribe to component  订阅组件
 */
public class PurchaseComponent extends BaseComponent {
    /**
     * Log tag used by both overridden callbacks.
     */
    public static final String TAG = "Purchase_PurchaseComponent";

    @Override
    public void onActive() {
        super.onActive();
        Logger.i(TAG, "onActive");
    }

    @Override
    public void onRegisterServices() {
        // Each registerService call pairs an interface with the class that serves it, so adding a
        // purchase service means adding one more pair here.
        Logger.i(TAG, "onRegisterServices");
        // Registration subscription service  注册订阅服务
        registerService(IPurchaseOrderService.class, PurchaseOrderServiceImpl.class);
        // Registration subscription request service 注册订阅请求服务
        registerService(IPurchaseRequestsService.class, PurchaseRequestsServiceImpl.class);
        // Registration open order service  注册开通订购服务
        registerService(IOpenOrderService.class, OpenOrderServiceImpl.class);
    }
}

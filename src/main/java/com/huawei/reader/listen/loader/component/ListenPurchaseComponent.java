/*
 * Purchase component registered under "Purchase" by the loader, adding VipCatalogServiceImpl for
 * IVipCatalogService after the registrations of BasePurchaseComponent2.
 */
package com.huawei.reader.listen.loader.component;

import com.huawei.reader.purchase.api.IVipCatalogService;
import com.huawei.reader.purchase.impl.BasePurchaseComponent2;

import unnamed.VipCatalogServiceImpl;
import unnamed.AppLog2;

/**
 * 听书购买组件。
 *
 */
public class ListenPurchaseComponent extends BasePurchaseComponent2 {
    public static final String TAG = "Purchase_ListenPurchaseComponent";

    @Override
    public void onRegisterServices() {
        AppLog2.i(TAG, "onRegisterServices");
        super.onRegisterServices();
        registerService(IVipCatalogService.class, VipCatalogServiceImpl.class);
    }
}

/*
 * Content component registered under "Content" by the loader. It keeps the registrations of
 * BaseContentComponent2 and adds search and wearable purchase message services.
 */
package com.huawei.reader.listen.loader.component;

import com.huawei.reader.content.api.IPushWearsPurchaseMsgService;
import com.huawei.reader.content.impl.BaseContentComponent2;
import com.huawei.reader.content.search.ISearchService;

import unnamed.SearchServiceImpl;
import unnamed.AppLog2;
import unnamed.WearPurchaseMsgServiceImpl;

/**
 * 听书书城组件。
 *
 */
public class ListenContentComponent extends BaseContentComponent2 {
    public static final String TAG = "Content_ListenContentComponent";

    @Override
    public void onRegisterServices() {
        AppLog2.i(TAG, "onRegisterServices");
        // The base services are registered before the two additions.
        super.onRegisterServices();
        registerService(ISearchService.class, SearchServiceImpl.class);
        registerService(IPushWearsPurchaseMsgService.class, WearPurchaseMsgServiceImpl.class);
    }
}

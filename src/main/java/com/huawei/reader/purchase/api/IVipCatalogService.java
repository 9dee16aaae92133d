/*
 * Service contract to open the VIP catalog screen for a given catalogId.
 */
package com.huawei.reader.purchase.api;

import android.content.Context;

import unnamed.BaseService;

public interface IVipCatalogService extends BaseService {
    void launchVipCatalogActivity(Context context, String catalogId);
}

/*
 * Service contract to open the VIP screen and the subscription manager screen.
 */
package com.huawei.reader.purchase.api;

import android.content.Context;

import unnamed.BaseService;

public interface IVipService extends BaseService {
    void launchMyVipActivity(Context context);

    /**
     * Overload that also passes a source string.
     */
    void launchMyVipActivity(Context context, String source);

    void launchSubscribeManagerActivity(Context context);
}

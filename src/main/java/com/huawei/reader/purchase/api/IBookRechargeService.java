/*
 * Service contract to open the book recharge screen or recharge an amount with a coupon.
 */
package com.huawei.reader.purchase.api;

import android.content.Context;

import unnamed.BaseService;
import unnamed.QueryOrderCallback;

public interface IBookRechargeService extends BaseService {
    void launchBookRechargeActivity(Context context);

    void rechargeWithCoupon(long amount, QueryOrderCallback queryOrderCallback);
}

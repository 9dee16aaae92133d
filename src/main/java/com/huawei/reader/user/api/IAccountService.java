package com.huawei.reader.user.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 账户相关跳转接口.
 * 当前包含了：充值，账户信息，充值记录，代金券。
 *
 *
 */
public interface IAccountService extends BaseService {

    /**
     * 跳转到充值记录
     */
    void launcherRechargeLogActivity(Context context);

    /**
     * 跳转到账户信息，同时可以直接充值
     */
    void launcherMyAccountActivity(Context context);

    /**
     * 跳转到VIP购买记录
     */
    void launcherVipPurchaseHistoryActivity(Context context);

    /**
     * 跳转到代金券界面
     *
     */
    void launchUserVoucherActivity(Context context);

    /**
     * 跳转到账户卡券界面
     *
     * @param context context
     * @param viewFlag 0:无默认展示内容，1:默认定位到会员卡，2:默认定位到优惠券
     */
    void launchUserCardCouponActivity(Context context, int viewFlag);
}

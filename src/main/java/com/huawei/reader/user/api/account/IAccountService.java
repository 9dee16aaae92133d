/*
 * Declares a scheduler service with five methods, each taking only a Context, that launch
 * activities.
 */
package com.huawei.reader.user.api.account;

import android.content.Context;

import com.huawei.xcom.scheduler.IService;

public interface IAccountService extends IService {
    void launchConsumeActivity(Context context);

    void launchDouTicketActivity(Context context);

    void launchMyCommentsActivity(Context context);

    void launchRechargePriceActivity(Context context);

    void launchRechargeActivity(Context context);
}

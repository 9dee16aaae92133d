/*
 * Declares a scheduler service that launches a play history activity from a Context.
 */
package com.huawei.reader.user.api.history;

import android.content.Context;

import com.huawei.xcom.scheduler.IService;

public interface IPlayHistoryUIService extends IService {
    void launchPlayHistoryActivity(Context context);
}

/*
 * Declares a scheduler service with one method that opens an activity from a Context.
 */
package com.huawei.reader.user.api.favorite;

import android.content.Context;

import com.huawei.xcom.scheduler.IService;

public interface IFavoriteUIService extends IService {
    void lunchFavoriteActivity(Context context);
}

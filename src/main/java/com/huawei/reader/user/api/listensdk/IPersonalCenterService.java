package com.huawei.reader.user.api.listensdk;

import android.content.Context;

import unnamed.BaseService;

/**
 * Entry points that open the personal centre and the feedback pages.
 */
public interface IPersonalCenterService extends BaseService {

    /**
     * Start page: Individual Centre
     *
     * @param context Activity
     */
    void launchPersonalCenterActivity(Context context);

    /**
     * Start page:My feedback
     *
     * @param context Activity
     */
    void launchPersonalComments(Context context);
}

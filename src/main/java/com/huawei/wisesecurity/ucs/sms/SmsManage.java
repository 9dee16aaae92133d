package com.huawei.wisesecurity.ucs.sms;

import android.content.Context;

import com.huawei.wisesecurity.ucs_sms.SmsClientImpl;

/**
 * 对外提供的manage
 *
 */
public class SmsManage {

    /**
     * 获取client实例
     *
     * @param context -
     * @param appId   -
     * @return client
     */
    public static SmsClient getClient(Context context, String appId) {
        // Each call builds a new client, so callers never share an instance.
        return new SmsClientImpl(context, appId);
    }
}

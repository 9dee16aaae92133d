package com.huawei.wisesecurity.ucs.kms;

import android.content.Context;

import com.huawei.wisesecurity.ucs_kms.j;

public class KmsManage {
    /**
     * Get a KmsManageClient instance to operate the keystore.
     *
     * @param context Android Context
     * @return A KmsManageClient instance
     */
    public static KmsManageClient getClient(Context context, String appId, String deviceId) {
            // Each call builds a new client, and appId and deviceId are passed as given with no
            // checks here.
            return new j(context, appId, deviceId);
    }
}

/*
 * Declares a service that opens a share screen for a ShareInfo and registers and returns a
 * BroadcastReceiver for a given context.
 */
package com.huawei.reader.common.share;

import android.content.BroadcastReceiver;
import android.content.Context;

import unnamed.BaseService;
import unnamed.ShareInfo;

public interface IShareService extends BaseService {
    void openShareActivity(Context context, ShareInfo shareMessage);

    BroadcastReceiver registerFbAtExpiredReceiver(Context context);
}

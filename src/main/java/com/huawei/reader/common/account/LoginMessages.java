/*
 * Broadcast action strings for account events; HwidBroadcastReceiver registers all five and
 * branches on them, so a new action has to be handled in both places.
 */
package com.huawei.reader.common.account;

import androidx.annotation.Keep;

@Keep
public interface LoginMessages {
    String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    String ACTION_ACCOUNTNAME_CHANGE = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";

    String ACTION_LOGOUT_FAIL = "com.huawei.hwid.ACTION_LOGOUT_FAIL";

    String ACCOUNT_LOGIN_ACTION = "com.huawei.hwid.loginSuccess.anonymous";
}

/*
 * Constant action names for account broadcasts: removal, logout failure, head picture change and
 * nickname change. HwidBroadcastReceiver filters on the same strings.
 */
package com.huawei.reader.audiobooksdk.impl.account.impl.hwidlogin;

import androidx.annotation.Keep;

@Keep
public interface HwidMassages {
    /**
     * 华为帐号取消授权登出消息。
     */
    String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    /**
     * 华为帐号登出异常消息。
     */
    String ACTION_LOGOUT_FAIL = "com.huawei.hwid.ACTION_LOGOUT_FAIL";

    /**
     * 华为帐号头像变更消息。
     */
    String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    /**
     * 华为帐号昵称变更消息。
     */
    String ACTION_ACCOUNTNAME_CHANGE = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";
}

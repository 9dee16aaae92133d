/*
 * Handles Huawei ID account broadcasts. On account removal it logs out locally if the removed user
 * is the one signed in. On an avatar change it updates the stored login name when told the
 * nickname changed, then refreshes account info. The intent is wrapped in SafeIntent and its
 * extras are read up front, and HWAccountManager carries out every change.
 */
package com.torbedor.component.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.login.HWAccountManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.torbedor.iReader.tools.LOG;

import unnamed.LogUtils;

public class AccountReceiver extends BroadcastReceiver {
    // 移除华为账号通知广播事件
    public static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    // 头像修改通知广播事件
    public static final String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId;
        boolean nickNameChange;
        String loginUserName;
        // A null context or intent, or an intent with no action, is ignored.
        if (context == null || intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        userId = "";
        nickNameChange = false;
        loginUserName = "";
        // Extras are read inside a catch, so a throwing read keeps the values already set; a
        // missing string extra comes back null, which TextUtils.isEmpty treats as empty.
        try {
            userId = safeIntent.getStringExtra("userId");
            nickNameChange = safeIntent.getBooleanExtra("nickNameChange", false);
            loginUserName = safeIntent.getStringExtra("loginUserName");
        } catch (Throwable e) {
            LOG.e(e);
        }

        LogUtils.writeLog("onReceive", "action " + action);
        //移除华为账号
        if (ACTION_REMOVE_ACCOUNT.equals(action)) {
            if (!TextUtils.isEmpty(userId)) {
                if (HWAccountManager.getInstance() != null) {
                    if (HWAccountManager.getInstance().getHWAccountInfo() != null) {
                        // Logout happens only when the removed userId equals the signed-in
                        // account's ID; the view is reset to the main tab before logout runs.
                        if (userId.equals(HWAccountManager.getInstance().getHWAccountInfo().getUserID())) {
                            HWAccountManager.getInstance().resetToMainTabFragment();
                            HWAccountManager.getInstance().logout();
                        }
                    }
                }
            }
        } else if (ACTION_HEAD_PIC_CHANGE.equals(action)) {
            if (nickNameChange) {
                if (!TextUtils.isEmpty(loginUserName)) {
                    HWAccountManager.getInstance().updateLoginUserName(loginUserName);
                }
            }
            // These two calls run for every avatar-change broadcast, whether or not the nickname
            // changed.
            HWAccountManager.getInstance().resetLoginSynched();
            HWAccountManager.getInstance().changeAccountInfoLogin();
        }
    }
}

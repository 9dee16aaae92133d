/*
 * Turns account broadcasts into changes to the app's login state. init registers this receiver, on
 * the context from ConfigManager, for all five actions declared in LoginMessages, and release
 * unregisters it from that same context, so the two calls belong together. onReceiveMsg drops a
 * null context or intent and passes the rest to handleReceiveMsg, which branches on the action. A
 * login turns auto-login on and posts a login event. Removal of the current account wipes account
 * state, caches and preferences and posts a remove event. A name or avatar change marks the cached
 * account for refresh.
 */
package com.huawei.reader.common.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.BookshelfSettingUtils;
import unnamed.CacheHelper;
import unnamed.ConfigManager;
import unnamed.DefaultHolder;
import unnamed.EventMessage;
import unnamed.LoginDispatchUtils;
import unnamed.LoginManager3;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SpUtils;
import unnamed.StringUtils;
import unnamed.TraversalManager3;
import unnamed.UserAccount;
import com.huawei.reader.common.comment.CommentsUtils;

public class HwidBroadcastReceiver extends SafeBroadcastReceiver {
    /**
     * Flag in the "bookshelf_sp" preferences; an account-removal broadcast resets it to false.
     */
    public static final String BOOKSHELF_CANCEL_LOGIN_KEY = "bookshelf_cancel_login";

    private void handleReceiveMsg(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            Logger.e("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, null == action");
            return;
        }

        if (LoginMessages.ACTION_LOGOUT_FAIL.equals(action)) {
            Logger.e("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, HwAccount logout failed!!");
        } else if (LoginMessages.ACCOUNT_LOGIN_ACTION.equals(action)) {
            Logger.i("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, HwAccount login success!!");
            TraversalManager3.getInstance().setNeedAutoLogin(true);
            EventMessage loginMessage = new EventMessage("settings_account_login_success");
            DefaultHolder.getInstance().getPublisher().post(loginMessage);
        } else if (LoginMessages.ACTION_REMOVE_ACCOUNT.equals(action)) {
            Logger.d("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, HwAccount logout success!!");
            // This reset runs before the current-user check, so it happens even when the removal
            // concerns another account.
            SpUtils.put("bookshelf_sp", BOOKSHELF_CANCEL_LOGIN_KEY, false);
            String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
            String removedUserId = new SafeIntent(intent).getStringExtra("userId");
            // Only a removal whose "userId" extra is non-empty and equals the current uid counts;
            // for example, extra "123" against current uid "456" is logged and ignored, and local
            // state stays intact.
            boolean isCurrentUser = StringUtils.isNotEmpty(removedUserId) && removedUserId.equals(hwUid);
            if (!isCurrentUser) {
                Logger.w("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, invalid account removed notification");
                return;
            }

            // Both account holders are replaced with empty accounts and the new-user and init
            // flags are cleared, so later reads see a logged-out user.
            LoginManager3.getInstance().setAccountInfo(new UserAccount());
            LoginManager3.getInstance().setHwIdAccountInfo(new UserAccount());
            LoginManager3.getInstance().setIsNewUser(false);
            LoginManager3.getInstance().setInitUserStatus(false);
            // Per-user data is cleared before onLogoutNotify and the remove event are dispatched,
            // so any handler that reads these values already sees them reset.
            SpUtils.put("user_sp", "hms_user_type", -1);
            CommentsUtils.setIsVerified(false);
            CommentsUtils.setIsFromVerified(false);
            BookshelfSettingUtils.clearAddBookshelfSetting();
            SpUtils.put("search_history_list", "");
            CacheHelper.getInstance().clearCache();
            LoginDispatchUtils.onLogoutNotify();
            // Both the login branch and this branch turn auto-login on.
            TraversalManager3.getInstance().setNeedAutoLogin(true);
            EventMessage removeMessage = new EventMessage("setting_settings_account_remove");
            DefaultHolder.getInstance().getPublisher().post(removeMessage);
            SpUtils.put("utils_sp", "dataVersion", "");
            SpUtils.put("user_sp", "query_user_msg_begin_time", "");
        } else if (LoginMessages.ACTION_HEAD_PIC_CHANGE.equals(action) || LoginMessages.ACTION_ACCOUNTNAME_CHANGE.equals(action)) {
            // Avatar and name changes only mark the cached account as stale and notify listeners;
            // nothing is fetched here.
            LoginManager3.getInstance().getAccountInfo().setNeedUpdateAccount(true);
            LoginDispatchUtils.onRefreshNotify();
            Logger.i("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, HwAccount userInfo changed!!");
        } else {
            Logger.i("ReaderCommon_Login_HwidBroadcastReceiver", "handleReceiveMsg, other action");
        }
    }

    public void init() {
        Logger.i("ReaderCommon_Login_HwidBroadcastReceiver", "init() starts, registerAccountReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginMessages.ACTION_ACCOUNTNAME_CHANGE);
        intentFilter.addAction(LoginMessages.ACTION_HEAD_PIC_CHANGE);
        intentFilter.addAction(LoginMessages.ACTION_LOGOUT_FAIL);
        intentFilter.addAction(LoginMessages.ACTION_REMOVE_ACCOUNT);
        intentFilter.addAction(LoginMessages.ACCOUNT_LOGIN_ACTION);
        Context context = ConfigManager.getInstance().getContext();
        // With no context the receiver is not registered and nothing reports it.
        if (context != null) {
            context.registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i("ReaderCommon_Login_HwidBroadcastReceiver", "onReceiveMsg, HwId broadcast");
        if (context == null || intent == null) {
            Logger.e("ReaderCommon_Login_HwidBroadcastReceiver", "onReceiveMsg, no context or intent");
        } else {
            handleReceiveMsg(intent);
        }
    }

    public void release() {
        Logger.i("ReaderCommon_Login_HwidBroadcastReceiver", "release() starts, unregister");
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            // Android throws IllegalArgumentException when an unregistered receiver is
            // unregistered, so this expects init to have registered on a non-null context first.
            context.unregisterReceiver(this);
        }
    }
}

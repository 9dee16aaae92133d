/*
 * Listens for account broadcasts (name change, head picture change, logout failure, account
 * removal) and keeps LoginManager's account state in step with them. init registers this receiver
 * on AccountConfig's context and release unregisters it, so both depend on AccountConfig already
 * having a context. onReceive clears the account and sends a logout notice only when the removed
 * user is the current one, refreshes account data and sends a refresh notice on name or picture
 * changes, and only logs a logout failure.
 */
package com.huawei.reader.audiobooksdk.impl.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.reader.audiobooksdk.impl.account.dispatch.AccountChangeNotifier;
import com.huawei.reader.common.account.model.AccountInfo;
import com.huawei.reader.audiobooksdk.impl.account.model.AccountRequest;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.utils.SafeIntent;
import com.huawei.hvi.ability.util.StringUtils;

public class HwidBroadcastReceiver extends BroadcastReceiver {
    public void init() {
        Logger.i("Login_HwidBroadcastReceiver", "registerAccountReceiver");
        // These action strings are the same values as the constants in HwidMassages.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE");
        ifilter.addAction("com.huawei.hwid.ACTION_HEAD_PIC_CHANGE");
        ifilter.addAction("com.huawei.hwid.ACTION_LOGOUT_FAIL");
        ifilter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        Context context = AccountConfig.getInstance().getContext();
        // If AccountConfig has no context yet, nothing is registered.
        if (context != null) {
            context.registerReceiver(this, ifilter);
        }
    }

    public void release() {
        // Call only after init has registered the receiver: Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        Context context = AccountConfig.getInstance().getContext();
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("Login_HwidBroadcastReceiver", "onReceive: HwId broadcast");
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action == null) {
                Logger.e("Login_HwidBroadcastReceiver", "no action");
            } else {
                if ("com.huawei.hwid.ACTION_LOGOUT_FAIL".equals(action)) {
                    Logger.e("Login_HwidBroadcastReceiver", "HwAccount logout failed!!");
                } else if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
                    Logger.d("Login_HwidBroadcastReceiver", "HwAccount logout success!!");
                    String sUid = LoginManager.getInstance().getAccountInfo().getHwUid();
                    SafeIntent safeIntent = new SafeIntent(intent);
                    String userId = safeIntent.getStringExtra("userId");
                    boolean isCurrentUser;
                    // Removal applies only when the userId extra is non-empty and equals the
                    // stored uid. For example, an extra of u1 against a stored u2, or a missing
                    // extra, is logged and ignored, so another account's removal does not log out
                    // this one.
                    if (StringUtils.isNotEmpty(userId) && userId.equals(sUid)) {
                        isCurrentUser = true;
                    } else {
                        isCurrentUser = false;
                    }
                    if (!isCurrentUser) {
                        Logger.i("Login_HwidBroadcastReceiver", "invalid account removed notification, isCurrentUser:" + isCurrentUser);
                    } else {
                        // The account is cleared before listeners are notified, so they read the
                        // logged-out state.
                        LoginManager.getInstance().setAccountInfo(new AccountInfo());
                        AccountChangeNotifier.onLoginoutNotify();
                    }
                } else if ("com.huawei.hwid.ACTION_HEAD_PIC_CHANGE".equals(action)) {
                    // A default-built request refreshes the current account data, and listeners
                    // are then told to refresh; the name-change branch below does the same.
                    LoginManager.getInstance().updateAccountData(new AccountRequest.Builder().build());
                    AccountChangeNotifier.onRefreshNotify();
                    Logger.d("Login_HwidBroadcastReceiver", "HwAccount userInfo changed!!");
                } else if ("com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE".equals(action)) {
                    LoginManager.getInstance().updateAccountData(new AccountRequest.Builder().build());
                    AccountChangeNotifier.onRefreshNotify();
                    Logger.d("Login_HwidBroadcastReceiver", "HwAccount accountName changed!!");
                }

            }

        } else {
            Logger.e("Login_HwidBroadcastReceiver", "no context or intent");
        }

    }
}

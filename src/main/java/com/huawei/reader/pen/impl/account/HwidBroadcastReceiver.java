/*
 * Listens for system account broadcasts and passes sign-in, and removal of the signed-in account,
 * to PenAccountManager. registerAccountReceiver subscribes this instance to five account actions
 * on the context from HmsContextProvider, and unregisterAccountReceiver detaches the same
 * instance; both do nothing when that context is null. Each broadcast goes through onReceiveMsg,
 * which drops a null context or intent, to dispatchAction, which branches on the action string.
 * Only the login action and a removal of the current account change state; the other actions are
 * only logged.
 */
package com.huawei.reader.pen.impl.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.AppLog;
import unnamed.HmsContextProvider;
import unnamed.PenAccountManager;
import unnamed.StringUtils;

public class HwidBroadcastReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "PenSdk_HwidBroadcastReceiver";

    /**
     * Register the HwAccount listener receiver.
     */
    public void registerAccountReceiver() {
        AppLog.i(TAG, "registerAccountReceiver");

        IntentFilter accountFilter = new IntentFilter();

        accountFilter.addAction(HwidMassages.ACTION_ACCOUNTNAME_CHANGE);
        accountFilter.addAction(HwidMassages.ACTION_HEAD_PIC_CHANGE);
        accountFilter.addAction(HwidMassages.ACTION_LOGOUT_FAIL);
        accountFilter.addAction(HwidMassages.ACTION_REMOVE_ACCOUNT);
        accountFilter.addAction(HwidMassages.ACCOUNT_LOGIN_ACTION);

        // If the provider has no context yet, nothing is registered and no error is raised, so no
        // account broadcast will reach this receiver.
        Context context = HmsContextProvider.getInstance().getContext();
        if (null != context) {
            // No handler is given, so Android delivers these broadcasts on the main thread.
            context.registerReceiver(this, accountFilter);
        }
    }

    /**
     * Unregister the HwAccount listener receiver.
     */
    public void unregisterAccountReceiver() {
        AppLog.i(TAG, "release() starts, unregister");
        Context context = HmsContextProvider.getInstance().getContext();
        if (null != context) {
            // Android throws IllegalArgumentException when this instance is not registered, so
            // call this only after registerAccountReceiver has registered it.
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        AppLog.i(TAG, "onReceive: HwId broadcast");
        if (context == null || intent == null) {
            AppLog.e(TAG, "no context or intent");
            return;
        }
        dispatchAction(intent);
    }

    private void dispatchAction(Intent intent) {
        // An intent with no action is logged and ignored.
        String action = intent.getAction();
        if (action == null) {
            AppLog.e(TAG, "no action");
            return;
        }
        // A failed logout is only logged; the account state stays as it is.
        if (HwidMassages.ACTION_LOGOUT_FAIL.equals(action)) {
            AppLog.e(TAG, "HwAccount logout failed!!");
        } else if (HwidMassages.ACCOUNT_LOGIN_ACTION.equals(action)) {
            AppLog.i(TAG, "handleReceiveMsg, HwAccount login success!!");
            PenAccountManager.getInstance().onAccountLogin();
        } else if (HwidMassages.ACTION_REMOVE_ACCOUNT.equals(action)) {
            AppLog.d(TAG, "HwAccount logout success!!");
            // The current uid is read before the extra so that the two can be compared below.
            String currentUid = PenAccountManager.getInstance().getAccount().getHwUid();
            SafeIntent safeIntent = new SafeIntent(intent);
            // The removed account's id comes from the "userId" extra, read through SafeIntent.
            String logoutUid = safeIntent.getStringExtra("userId");
            // Only react when the removed account is the one currently signed in
            boolean isCurrentUser = StringUtils.isNotEmpty(logoutUid) && logoutUid.equals(currentUid);
            // For example, with userId "a" and a signed-in uid of "b", isCurrentUser is false and
            // the method returns without logging out.
            if (!isCurrentUser) {
                AppLog.i(TAG, "invalid account removed notification, isCurrentUser:"
                        + isCurrentUser);
                return;
            }
            // Logs out only after the removed id has matched the signed-in uid.
            PenAccountManager.getInstance().logout();
        } else if (HwidMassages.ACTION_HEAD_PIC_CHANGE.equals(action)
                || HwidMassages.ACTION_ACCOUNTNAME_CHANGE.equals(action)) {
            // Name and picture changes are logged but not forwarded.
            AppLog.i(TAG, "handleReceiveMsg HwAccount userInfo changed!!");
        } else {
            AppLog.i(TAG, "handleReceiveMsg other action");
        }
    }
}

package com.huawei.reader.audiobooksdk.impl.account.dispatch;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.dispatch.CallbackInfo;
import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.huawei.reader.audiobooksdk.impl.dispatch.DispatchManager;

/**
 * Posts account changes to the IAccountChangeCallback listeners (ACCOUNT_CHANGE topic).
 */
public final class AccountChangeNotifier {
    private static final String TAG = "Login_AccountChangeNotifier";

    private AccountChangeNotifier() {
    }

    /**
     * The account was logged out or removed.
     */
    public static void onLoginoutNotify() {
        Logger.i(TAG, "onLoginoutNotify");
        post(IAccountChangeCallback.ON_LOGOUT);
    }

    /**
     * The account's data (name, picture) changed.
     */
    public static void onRefreshNotify() {
        Logger.i(TAG, "onRefreshNotify");
        post(IAccountChangeCallback.ON_REFRESH);
    }

    private static void post(String methodName) {
        DispatchManager manager = DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE);
        if (manager != null) {
            manager.post(new CallbackInfo.Builder().setMethodName(methodName).build());
        }
    }
}

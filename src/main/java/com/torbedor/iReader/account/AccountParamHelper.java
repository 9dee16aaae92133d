package com.torbedor.iReader.account;

import android.text.TextUtils;

import java.util.Map;

import unnamed.AbstractAccountHandler;

/**
 * Adds the account to request parameters: "usr" (user name) and "zyeid" when known and not
 * already given, then the timestamp and the account signature over the sorted parameters
 * (AbstractAccountHandler.addUserSignParam). Call it after every other parameter is in the map,
 * since later entries are not covered by the signature.
 */
public final class AccountParamHelper {

    public static final String KEY_USER = "usr";
    public static final String KEY_ZYEID = "zyeid";

    private AccountParamHelper() {
    }

    public static void appendAccountParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Account account = Account.getInstance();
        String user = account.getUserName();
        if (!TextUtils.isEmpty(user) && !params.containsKey(KEY_USER)) {
            params.put(KEY_USER, user);
        }
        String zyeid = account.getZyeid();
        if (!TextUtils.isEmpty(zyeid) && !params.containsKey(KEY_ZYEID)) {
            params.put(KEY_ZYEID, zyeid);
        }
        AbstractAccountHandler.addUserSignParam(params);
    }
}

/*
 * Holds an account name and a get-token flag and converts them to and from JSON. fromJsonObject
 * reads the flag as a string, while toJsonObject writes it as a JSON boolean and leaves out an
 * empty account name.
 */
package com.huawei.hms.support.api.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountGetTokenOptions {

    public String accountName;
    public boolean fromGetToken;

    public AccountGetTokenOptions(String accountName, boolean fromGetToken) {
        this.accountName = accountName;
        this.fromGetToken = fromGetToken;
    }

    public static AccountGetTokenOptions fromJsonObject(JSONObject json) throws JSONException {
        // A missing key gives an empty string, so the parsed name is never null.
        String accountName = json.optString("accountName");
        // parseBoolean is true only for "true" in any case. A missing key gives "", which parses
        // to false.
        boolean isGetToken = Boolean.parseBoolean(json.optString("fromGetToken"));
        return new AccountGetTokenOptions(accountName, isGetToken);
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isFromGetToken() {
        return fromGetToken;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setFromGetToken(boolean fromGetToken) {
        this.fromGetToken = fromGetToken;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // A null or empty name is left out, so reading this JSON back gives an empty name.
        if (!TextUtils.isEmpty(this.accountName)) {
            json.put("accountName", this.accountName);
        }
        json.put("fromGetToken", this.fromGetToken);
        return json;
    }

}

// Stand-in for the HMS account kit class AbstractAuthAccount: the signed-in account's ids and tokens (never filled here: sign-in always fails).
package com.huawei.hms.support.feature.result;

public abstract class AbstractAuthAccount {
    public abstract String getUid();

    public abstract String getOpenId();

    public abstract String getAccessToken();

    public abstract String getCountryCode();
}

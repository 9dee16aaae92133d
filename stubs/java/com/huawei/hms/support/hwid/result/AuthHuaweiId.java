// Stand-in for the HMS account kit class AuthHuaweiId: a signed-in HUAWEI ID. Sign-in always fails here, so none is ever made.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public abstract class AuthHuaweiId extends AbstractAuthAccount {
    public abstract String getAgeRange();

    public abstract String getAvatarUriString();

    public abstract String getDisplayName();

    public abstract int getGender();

    public abstract String getServiceCountryCode();

    public abstract int getStatus();
}

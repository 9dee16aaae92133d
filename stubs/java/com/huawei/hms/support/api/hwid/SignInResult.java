// Stand-in for the HMS account kit class SignInResult: the result of a HUAWEI ID sign-in; here always failed and signed out.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInResult extends Result {
    /** The account kit's status code for "not signed in". */
    public static final int NOT_SIGNED_IN = 2001;

    private final Intent data;

    public SignInResult(Status status, Intent data) {
        setStatus(status);
        this.data = data;
    }

    public boolean isSuccess() {
        return getStatus() != null && getStatus().isSuccess();
    }

    /** The signed-in account; there is none here. */
    public AuthHuaweiId getAuthHuaweiId() {
        return null;
    }

    public Intent getData() {
        return data;
    }
}

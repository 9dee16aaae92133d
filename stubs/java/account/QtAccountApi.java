// Stand-in for the QingTing SDK account API (QtAccountApi; its package name is cut to "account" where the
// app imports it): signing in to QingTing is a service that is not present here, so the user stays signed
// out: no access token can be fetched (QTException) and the user id is empty.
package account;

import fm.qingting.qtsdk.QTException;

public final class QtAccountApi {
    /** The SDK's error code for a call made while no QingTing user is signed in. */
    private static final int ERROR_NOT_SIGNED_IN = 401;

    private QtAccountApi() {
    }

    /** Would fetch the signed-in user's access token (blocking); no user is signed in here. */
    public static String fetchAccessToken() throws QTException {
        throw new QTException(ERROR_NOT_SIGNED_IN, "no QingTing user is signed in");
    }

    /** The signed-in user's id; empty, as no user is signed in. */
    public static String fetchUserId() {
        return "";
    }
}

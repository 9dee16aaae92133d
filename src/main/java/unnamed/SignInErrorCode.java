package unnamed;

import com.huawei.reader.common.account.impl.hmslogin.RequestCode;

/**
 * Request codes of the HUAWEI ID sign-in page that SignInAgentActivity starts; their values are
 * those of RequestCode, which HmsLogin compares the results with.
 */
public enum SignInErrorCode {
    /** Sign-in because the account is not logged in (4098). */
    REQUEST_SIGN_IN_UNLOGIN(RequestCode.REQUEST_SIGN_IN_UNLOGIN.getCode());

    private final int code;

    SignInErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

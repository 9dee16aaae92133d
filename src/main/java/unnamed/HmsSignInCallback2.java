/*
 * Receives an HMS sign-in result and turns it into a login notification tagged with the request id
 * given at construction. On success the result is converted to a PenSdkAccount, stored in
 * PenAccountManager and reported as SUCCEED, unless the access token is empty. On failure a login
 * state is recorded and the raw status code and message are dispatched. The login state is 2 for
 * the user-cancel or not-logged codes and 1 for any other code.
 */
package unnamed;

import android.util.SparseArray;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.reader.pen.api.bean.PenSdkAccount;

public class HmsSignInCallback2 implements ResultCallback<SignInResult> {
    /**
     * Shared by all instances and filled once, when the class loads, with three HMS status codes.
     */
    public static SparseArray<SignInResultCode> LOGIN_CODES;

    public String requestId;

    static {
        LOGIN_CODES = new SparseArray<>();
        LOGIN_CODES.put(2001, SignInResultCode.REQUEST_SIGN_IN_UNLOGIN);
        LOGIN_CODES.put(2002, SignInResultCode.REQUEST_SIGN_IN_AUTH);
        LOGIN_CODES.put(2004, SignInResultCode.REQUEST_SIGN_IN_CHECK_PASSWORD);
    }

    public HmsSignInCallback2(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResult(SignInResult result) {
        AppLog2.i("PenSdk_HmsSignInCallback", "onResult");
        if (result.isSuccess()) {
            onLoginSuccess(result);
        } else {
            // The numeric status code is turned into text because the PenLoginResult result codes
            // it is matched against are compared as strings.
            String code = String.valueOf(result.getStatus().getStatusCode());
            if (StringUtils4.isEqual(PenAccountRequest.PenLoginResult.USER_CANCEL.getResultCode(), code)
                    || StringUtils4.isEqual(PenAccountRequest.PenLoginResult.NO_LOGGED.getResultCode(), code)) {
                onLoginFailed(result, 2);
            } else {
                onLoginFailed(result, 1);
            }

        }
    }

    private void onLoginFailed(SignInResult result, int loginState) {
        AppLog2.i("PenSdk_HmsSignInCallback", "loginFailed");
        PenAccountManager.getInstance().setLoginState(loginState);
        // The code is sent as its decimal text, and the message falls back to "login failed" when
        // the status message is empty.
        PenLoginDispatcher.notifyLogin(result.getStatus().getStatusCode() + "",
                StringUtils4.isEmpty(result.getStatus().getStatusMessage()) ? "login failed" : result.getStatus().getStatusMessage(), requestId);
    }


    private void onLoginSuccess(SignInResult result) {
        AppLog2.i("PenSdk_HmsSignInCallback", "loginComplete");

        // Transform result
        PenSdkAccount account = PenAccountConverter.toPenSdkAccount(result);
        // An empty access token counts as a failure. The account is not stored and the login state
        // is left unchanged; only FAILED with the USER_INFO_EMPTY description is dispatched.
        if (StringUtils4.isEmpty(account.getAccessToken())) {
            AppLog2.w("PenSdk_HmsSignInCallback", "loginComplete: login error user info is empty");
            PenLoginDispatcher.notifyLogin(
                    PenAccountRequest.PenLoginResult.FAILED.getResultCode(),
                    PenAccountRequest.PenLoginResult.USER_INFO_EMPTY.getDesc(), requestId);
            return;
        }

        // The account is stored before SUCCEED is dispatched, so anything the notification
        // triggers already finds it set.
        PenAccountManager.getInstance().setAccount(account);

        PenLoginDispatcher.notifyLogin(PenAccountRequest.PenLoginResult.SUCCEED.getResultCode(),
                PenAccountRequest.PenLoginResult.SUCCEED.getDesc(), requestId);
    }

}

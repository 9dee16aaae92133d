/*
 * Handles the result Intent of a Huawei ID sign-in. It parses the auth result. On success it
 * converts the account to user info, stores it in LoginManager3 and reports success; in every
 * other case it reports a failure code. Every outcome goes through LoginDispatchUtils.loginNotify
 * with the login request id from the HmsLoginManager, or an empty id when there is none.
 */
package unnamed;

import com.huawei.hmf.tasks.Task;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.secure.android.common.intent.SafeIntent;

public class HuaweiLoginResultHandler {

    /**
     * Source of the login request id; when it is null, notifications carry an empty id.
     */
    public HmsLoginManager loginRequest;

    public HuaweiLoginResultHandler(HmsLoginManager loginRequest, String loginTag) {
        this.loginRequest = loginRequest;
    }


    private void loginComplete(Task<AuthHuaweiId> task) {

        AppLog2.i("ReaderCommon_Login_HwActivityResultHandler", "loginComplete ");
        String loginReqId = "";
        HmsLoginManager hmsLoginManager = loginRequest;
        if (hmsLoginManager != null) {
            loginReqId = hmsLoginManager.getLoginReqId();
        }

        // getResult is read here only because doHuaweiOnActivityResult calls this method after
        // isSuccessful returns true.
        UserInfo3 authHuaweiIdTOLoginUserInfo = HwAccountConverter.convert(task.getResult());
        // The login counts only if both the access token and the Huawei uid are non-empty.
        // Otherwise USER_INFO_EMPTY is reported and nothing is stored.
        if (!StringUtils4.isEmpty(authHuaweiIdTOLoginUserInfo.getAccessToken()) &&
                !StringUtils4.isEmpty(authHuaweiIdTOLoginUserInfo.getHwUid())) {
            LoginManager3.getInstance().setAccountInfo(authHuaweiIdTOLoginUserInfo);
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.SUCCEED;
            LoginDispatchUtils.loginNotify(
                    resultCode.getResultCode(), resultCode.getDesc(), true, loginReqId);
        } else {
            AppLog2.w("ReaderCommon_Login_HwActivityResultHandler", "loginComplete: login error user info is empty");
            LoginResponse.ResultCode emptyResultCode = LoginResponse.ResultCode.USER_INFO_EMPTY;
            LoginDispatchUtils.loginNotify(
                    emptyResultCode.getResultCode(), emptyResultCode.getDesc(), true, loginReqId);
        }
    }

    private void loginError2(String resultCode, String desc) {
        AppLog2.e("ReaderCommon_Login_HwActivityResultHandler",
                "loginError() called with: desc = [" + desc + "], resultCode = [" + resultCode + "]");
        HmsLoginManager hmsLoginManager = loginRequest;
        LoginDispatchUtils.loginNotify(resultCode, desc, true, hmsLoginManager != null ? hmsLoginManager.getLoginReqId() : "");
    }


    public void doHuaweiOnActivityResult(Intent intent) {

        // The incoming intent is wrapped in a SafeIntent before the HMS parser reads it.
        Task<AuthHuaweiId> parseAuthResultFromIntent =
                HuaweiIdAuthManager.parseAuthResultFromIntent(new SafeIntent(intent));

        if (parseAuthResultFromIntent.isSuccessful()) {
            // Auto-login is switched on only for a successful parse, and before the account is
            // stored.
            TraversalManager3.getInstance().setNeedAutoLogin(true);
            loginComplete(parseAuthResultFromIntent);
        } else if (parseAuthResultFromIntent.getException() == null) {
            // A failed task that carries no exception is reported as a generic FAILED.
            loginError2(LoginResponse.ResultCode.FAILED.getResultCode(), LoginResponse.ResultCode.FAILED.getDesc());
        } else if (parseAuthResultFromIntent.getException() instanceof ApiException) {
            ApiException apiException = (ApiException) parseAuthResultFromIntent.getException();
            // 2012 and 9004 are both treated as the user cancelling the sign-in
            if (2012 == apiException.getStatusCode() ||
                    9004 == apiException.getStatusCode()) {
                loginError2(LoginResponse.ResultCode.USER_CANCEL.getResultCode(), LoginResponse.ResultCode.USER_CANCEL.getDesc());
            } else {
                // Any other API status is passed through as its numeric text along with the
                // exception message; for example, status 7 becomes "7".
                loginError2(String.valueOf(apiException.getStatusCode()), apiException.getMessage());
            }
        } else {
            // Exceptions that are not an ApiException also map to FAILED.
            loginError2(LoginResponse.ResultCode.FAILED.getResultCode(), LoginResponse.ResultCode.FAILED.getDesc());
        }
    }
}

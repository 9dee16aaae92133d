/*
 * Receives the result of an account sign-in Task and turns it into one login notification tagged
 * with loginTag. It first cancels and drops any pending Cancelable3. On success it converts the
 * account to UserInfo3 and stores it in LoginManager3; on failure it maps the error to a result
 * code. Every path ends in exactly one LoginDispatchUtils.loginNotify call with the flag set to
 * true.
 */
package unnamed;

import com.huawei.hmf.tasks.Task;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.reader.common.account.constant.LoginStatus;

public class HmsSignInCallback implements CompleteListener<AuthHuaweiId> {

    /**
     * This pending operation is cancelled when the task completes, then cleared so a second
     * onComplete does not cancel it again.
     */
    public Cancelable3 cancelable;

    public final String loginTag;

    public HmsSignInCallback(String loginTag, Cancelable3 cancelable) {
        this.loginTag = loginTag;
        this.cancelable = cancelable;
    }

    @Override
    public void onComplete(Task<AuthHuaweiId> task) {
        AppLog2.i("ReaderCommon_Login_HmsSignInCallback", "onComplete");
        Cancelable3 pendingCancelable = this.cancelable;
        if (pendingCancelable != null) {
            pendingCancelable.cancel();
            this.cancelable = null;
        }
        if (task.isSuccessful()) {
            handleLoginComplete(task.getResult());
            return;
        }
        if (task.getException() == null) {
            AppLog2.e("ReaderCommon_Login_HmsSignInCallback", "signIn failed, exception is null");
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.FAILED;
            handleLoginError(resultCode.getResultCode(), resultCode.getDesc());
        } else if (task.getException() instanceof ApiException) {
            ApiException apiException = (ApiException) task.getException();
            // Status 2002 also marks the stored account as not logged in before reporting
            // NO_LOGGED. Statuses 2012 and 9004 are both reported as USER_CANCEL. Any other status
            // is passed on as its number with the exception message.
            if (apiException.getStatusCode() == 2002) {
                LoginManager3.getInstance().getAccountInfo().setLoginStatus(LoginStatus.NO_LOGGED);
                LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.NO_LOGGED;
                handleLoginError(resultCode.getResultCode(), resultCode.getDesc());
            } else if (apiException.getStatusCode() == 2012 || apiException.getStatusCode() == 9004) {
                LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.USER_CANCEL;
                handleLoginError(resultCode.getResultCode(), resultCode.getDesc());
            } else {
                handleLoginError(String.valueOf(apiException.getStatusCode()), apiException.getMessage());
            }
        } else {
            // An exception of any other type is reported as a generic failure, the same as a
            // missing exception.
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.FAILED;
            handleLoginError(resultCode.getResultCode(), resultCode.getDesc());
        }
    }

    private void handleLoginError(String errorCode, String errorDesc) {
        AppLog2.e("ReaderCommon_Login_HmsSignInCallback", "loginError, errorCode:" + errorCode);
        // An empty description is replaced with a fixed text, so listeners always receive a
        // message.
        LoginDispatchUtils.loginNotify(errorCode, TextUtils.isEmpty(errorDesc) ? "login failed" : errorDesc, true, this.loginTag);
    }

    private void handleLoginComplete(AuthHuaweiId authHuaweiId) {
        AppLog2.i("ReaderCommon_Login_HmsSignInCallback", "loginComplete ");
        UserInfo3 buildUserInfo = HwAccountConverter.convert(authHuaweiId);
        // A result without an access token or uid is reported as USER_INFO_EMPTY and not stored,
        // so LoginManager3 keeps its previous account info.
        if (StringUtils4.isEmpty(buildUserInfo.getAccessToken()) || StringUtils4.isEmpty(buildUserInfo.getHwUid())) {
            AppLog2.w("ReaderCommon_Login_HmsSignInCallback", "loginComplete: login error user info is empty");
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.USER_INFO_EMPTY;
            LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), true, this.loginTag);
            return;
        }
        LoginManager3.getInstance().setAccountInfo(buildUserInfo);
        LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.SUCCEED;
        LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), true, this.loginTag);
    }
}

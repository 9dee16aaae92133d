/*
 * Sends a login request for one of several login types and reports the outcome through a
 * LoginStatusListener. login() rejects an empty user or pcode, calls newTask(), records
 * loginRecord and accountType, and picks the endpoint. It then builds the parameters in
 * buildLoginParams, announces the start and posts through a new CacheableHttpPostRequest. The
 * response comes back to httpListener, which drops it when isVaild() is false and otherwise
 * forwards it to the callback. merged, otherParams and the callback are read while login() runs,
 * so their setters must be called before login().
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginTask extends AbstractAccountHandler {
    /**
     * When true, adds is_mergeme=1 for the password and phone login types; the AuthCode type sends
     * it regardless of this flag.
     */
    public boolean merged;
    /**
     * Extra request parameters. They are merged after the built-in ones, so a matching key
     * replaces the built-in value, and they are added before addSignParam runs.
     */
    public Map<String, String> otherParams;
    public Map<String, String> loginResultOtherParams;
    public LoginStatusListener loginCallback;
    /**
     * Reset to false on every login() call and set true only for LoginType.Forget; it decides the
     * is_bindme value for phone-style logins.
     */
    public boolean forgetMode;
    /**
     * A fresh request object is assigned on every login() call, so it holds only the most recent
     * request.
     */
    public CacheableHttpPostRequest loginTask;

    /**
     * Only event types 0 (request failed) and 5 (response received) reach the callback; every
     * other type is ignored.
     */
    public HttpEventListener2 httpListener = new HttpEventListener2() {

        @Override
        public void onHttpEvent(int type, Object object) {
            switch (type) {
                // 登录请求失败
                case 0:
                    // When isVaild() returns false, the event is dropped without calling the
                    // callback.
                    if (!isVaild()) {
                        return;
                    }
                    if (getLoginCallback(AccountLoginTask.this) != null) {
                        // A failure reports no response body, code -1, and the current msg value,
                        // with both boolean flags false.
                        getLoginCallback(AccountLoginTask.this).onLoginComplete(false, null, -1, msg, null, false,
                                false);
                    }
                    break;

                // 收到登录结果
                case 5:
                    if (!isVaild()) {
                        return;
                    }
                    String response = (String) object;
                    // parseLoginResponse runs first, so the code, msg and other values passed to
                    // the callback below are read after it has handled this response.
                    boolean loginSuccess = parseLoginResponse(response);

                    if (getLoginCallback(AccountLoginTask.this) != null) {
                        getLoginCallback(AccountLoginTask.this).onLoginComplete(loginSuccess, response, code, msg,
                                pcodeSid, newlyBound, mergedFlag);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取登录任务的登录状态回调接口
     */
    public static LoginStatusListener getLoginCallback(AccountLoginTask task) {
        return task.loginCallback;
    }

    /**
     * 构造登录参数
     *
     * @param loginType 登录方式
     * @param user      手机号或用户名
     * @param pcode     验证码、密码或授权码
     * @param phone     需绑定手机或需验证时使用的用户名
     * @return 请求参数
     */
    private Map<String, String> buildLoginParams(LoginType loginType, String user, String pcode, String phone) {
        // Each login type uses its own parameter names from the key classes below. All types then
        // get encrypt_method, any otherParams, and finally signing.
        Map<String, String> params = new HashMap<String, String>();
        switch (loginType) {
            case TorbedorId:
                params.put(PasswordLoginParams.USER_NAME, user);
                params.put(PasswordLoginParams.PASSWORD, pcode);
                params.put(PasswordLoginParams.IMEI, DeviceInfor.getEncryptP7());
                params.put(PasswordLoginParams.VERSION, "1.0");
                params.put(PasswordLoginParams.CHANNEL_ID, Device.a);
                params.put(PasswordLoginParams.VERSION_ID, Device.APP_UPDATE_VERSION);
                params.put(PasswordLoginParams.DEVICE, DeviceInfor.mModelNumber);
                if (merged) {
                    params.put(PasswordLoginParams.IS_MERGE_ME, "1");
                }
                break;
            case Phone:
            case Forget:
            case ChangePwd:
            case BundPhone:
            case NeedBindPhone:
            case NeedVerify:
                params.put(PhoneLoginParams.PHONE, user);
                params.put(PhoneLoginParams.PCODE, pcode);
                params.put(PhoneLoginParams.VERSION, "1.0");
                params.put(PhoneLoginParams.CHANNEL_ID, Device.a);
                params.put(PhoneLoginParams.VERSION_ID, Device.APP_UPDATE_VERSION);
                params.put(PhoneLoginParams.IMEI, DeviceInfor.getEncryptP7());
                params.put(PhoneLoginParams.DEVICE, DeviceInfor.mModelNumber);
                // Because forgetMode is true only for Forget, is_bindme is "0" for that type and
                // "1" for the other phone-style types.
                params.put(PhoneLoginParams.IS_BIND_ME, forgetMode ? "0" : "1");
                if (merged) {
                    params.put(PhoneLoginParams.IS_MERGE_ME, "1");
                }
                // These two types send the phone argument (login()'s nickName) as user_name plus
                // verify_login=1; the other phone-style types send the current account's user name
                // instead.
                if (loginType == LoginType.NeedBindPhone || loginType == LoginType.NeedVerify) {
                    params.put(PhoneLoginParams.VERIFY_LOGIN, "1");
                    params.put(PhoneLoginParams.USER_NAME, phone);
                } else {
                    params.put(PhoneLoginParams.USER_NAME, Account.getInstance().getUserName());
                }
                break;
            case AuthCode:
                params.put(AuthCodeLoginParams.USER_NAME, user);
                params.put(AuthCodeLoginParams.AUTH_CODE, pcode);
                params.put(AuthCodeLoginParams.IMEI, DeviceInfor.getEncryptP7());
                params.put(AuthCodeLoginParams.VERSION, "1.0");
                params.put(AuthCodeLoginParams.CHANNEL_ID, Device.a);
                params.put(AuthCodeLoginParams.VERSION_ID, Device.APP_UPDATE_VERSION);
                params.put(AuthCodeLoginParams.REFRESH_MY_TOKEN, "0");
                // is_mergeme is always "1" for AuthCode, whatever merged is, and p1 carries the
                // current account's user ID.
                params.put(AuthCodeLoginParams.IS_MERGE_ME, "1");
                params.put(AuthCodeLoginParams.P1, Account.getInstance().getUserID());
                break;
            // An unlisted type gets no type-specific keys, only encrypt_method, otherParams and
            // signing.
            default:
                break;
        }

        params.put("encrypt_method", AesCipherUtil.getSupportEncryptVerion());

        if (otherParams != null && !otherParams.isEmpty()) {
            params.putAll(otherParams);
        }
        // Signing comes after all other entries are in place, so addSignParam sees the complete
        // map.
        addSignParam(params);
        return params;
    }

    /**
     * The key classes share strings such as "user_name", "imei" and "ver". That lets login() strip
     * the secret keys from the log copy without knowing the login type.
     */
    public class PasswordLoginParams {
        public static final String USER_NAME = "user_name";
        public static final String PASSWORD = "password";
        public static final String IMEI = "imei";
        public static final String DEVICE = "device";
        public static final String CHANNEL_ID = "channel_id";
        public static final String VERSION = "ver";
        public static final String IS_MERGE_ME = "is_mergeme";
        public static final String VERSION_ID = "version_id";
    }

    public class AuthCodeLoginParams {
        public static final String USER_NAME = "user_name";
        public static final String AUTH_CODE = "auth_code";
        public static final String REFRESH_MY_TOKEN = "refresh_mytoken";
        public static final String IS_MERGE_ME = "is_mergeme";
        public static final String P1 = "p1";
        public static final String IMEI = "imei";
        public static final String DEVICE = "device";
        public static final String CHANNEL_ID = "channel_id";
        public static final String VERSION = "ver";
        public static final String VERSION_ID = "version_id";
    }

    public class PhoneLoginParams {
        public static final String PHONE = "phone";
        public static final String PCODE = "pcode";
        public static final String USER_NAME = "user_name";
        public static final String IS_MERGE_ME = "is_mergeme";
        public static final String IS_BIND_ME = "is_bindme";
        public static final String VERSION_ID = "version_id";
        public static final String CHANNEL_ID = "channel_id";
        public static final String VERSION = "ver";
        public static final String IMEI = "imei";
        public static final String DEVICE = "device";
        public static final String VERIFY_LOGIN = "verify_login";
    }

    public Map<String, String> getLoginResultOtherParams() {
        return loginResultOtherParams;
    }

    /**
     * An empty user or pcode returns silently, with no callback at all. nickName is passed on as
     * the phone argument of buildLoginParams and, for NeedBindPhone, is also stored as
     * pendingUserName.
     */
    public void login(LoginType loginType, String user, String pcode, String nickName) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pcode)) {
            return;
        }
        // newTask() runs before any state is set for this attempt.
        newTask();

        String loginUrl = null;
        // Must be reset before the switch and before buildLoginParams, or a previous Forget call
        // would leak is_bindme=0 into this request.
        forgetMode = false;
        switch (loginType) {
            case TorbedorId:
                loginRecord = user;
                accountType = LoginType.TorbedorId;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PWD_LOGIN);
                break;
            case Phone:
                loginRecord = user;
                accountType = LoginType.Phone;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PHONENUM_LOGIN);
                break;
            case Forget:
                loginRecord = user;
                forgetMode = true;
                accountType = LoginType.Forget;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PHONENUM_LOGIN);
                break;
            case ChangePwd:
                loginRecord = user;
                accountType = LoginType.ChangePwd;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PHONENUM_LOGIN);
                break;
            case BundPhone:
                loginRecord = user;
                accountType = LoginType.BundPhone;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PHONENUM_LOGIN);
                break;
            case NeedBindPhone:
                loginRecord = user;
                pendingUserName = nickName;
                accountType = LoginType.NeedBindPhone;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PHONENUM_LOGIN);
                break;
            case NeedVerify:
                loginRecord = user;
                accountType = LoginType.NeedVerify;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PHONENUM_LOGIN);
                break;
            case AuthCode:
                // Unlike the other types, AuthCode does not store user in loginRecord.
                accountType = LoginType.AuthCode;
                loginUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_AUTHCODE_LOGIN);
                break;
            // An unlisted type leaves loginUrl null, yet the request is still built and posted.
            default:
                break;
        }
        Map<String, String> params = buildLoginParams(loginType, user, pcode, nickName);
        loginTask = new CacheableHttpPostRequest(httpListener);

        // onLoginStart fires after the parameters are built and before anything is logged or
        // posted.
        if (loginCallback != null) {
            loginCallback.onLoginStart();
        }

        // 日志中不记录密码、验证码和授权码
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove(PasswordLoginParams.PASSWORD);
        logParams.remove(PhoneLoginParams.PCODE);
        logParams.remove(AuthCodeLoginParams.AUTH_CODE);
        LOG.log2File(loginUrl, logParams);
        // The post comes last, after the callback has been told the login started.
        loginTask.onPost(loginUrl, params);
    }

    public void setAccountLoginCallback(LoginStatusListener listener) {
        loginCallback = listener;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setOtherParams(Map<String, String> otherParams) {
        this.otherParams = otherParams;
    }
}

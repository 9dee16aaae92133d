/*
 * Sends password change or reset requests to the account service and reports the outcome to a
 * single TaskListener. changeByPassword, which sends the old password, and changeBySid, which
 * sends a pcode sid, both check the new password's format, build a signed parameter map with
 * session and device fields, call onStart, log a copy with the credentials removed, and post;
 * changeBySid hands off to restBySid when isForget is set. Replies come back through httpListener,
 * where event 0 reports failure with code -1 and event 5 parses the body.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.regex.Pattern;

public class PasswordChangeRequest extends AbstractAccountHandler {
    /**
     * Replaced on every request, so it refers to the most recent post.
     */
    public CacheableHttpPostRequest httpTask;
    public TaskListener passWordChangeCallback;
    /** Forgotten-password flow: changeBySid resets through restBySid (no session needed). */
    public boolean isForget;
    /**
     * code and msg are the handler's inherited fields and are read after parseLoginResponse has
     * run.
     */
    public HttpEventListener2 httpListener = new HttpEventListener2() {
        @Override
        public void onHttpEvent(int event, Object data) {
            if (event == 0) {
                if (PasswordChangeRequest.this.passWordChangeCallback != null) {
                    // Any event other than 0 and 5 is ignored and the listener is not called.
                    PasswordChangeRequest.this.passWordChangeCallback.onComplete(false, -1, PasswordChangeRequest.this.msg);
                }
            } else if (event == 5) {
                boolean isSuccess = PasswordChangeRequest.this.parseLoginResponse((String) data);
                if (PasswordChangeRequest.this.passWordChangeCallback != null) {
                    PasswordChangeRequest.this.passWordChangeCallback.onComplete(isSuccess, PasswordChangeRequest.this.code, PasswordChangeRequest.this.msg);
                }
            }
        }
    };

    /**
     * Parameter names for the request maps; some of them are also written as string literals where
     * the maps are filled.
     */
    public class ParamKeys {
        public static final String CHANNEL_ID = "channel_id";
        public static final String DEVICE = "device";
        public static final String ENCRYPT_METHOD = "encrypt_method";
        public static final String NEW_PWD = "new_pwd";
        public static final String OLD_PWD = "old_pwd";
        public static final String PASSWORD = "password";
        public static final String PCODE = "pcode";
        public static final String PCODE_SID = "pcode_sid";
        public static final String PHONE = "phone";
        public static final String SESSION_ID = "session_id";
        public static final String USER_NAME = "user_name";
        public static final String VERSION_ID = "version_id";
    }

    public class ResultKeys {
        public static final String BODY = "body";
        public static final String CODE = "code";
        public static final String MSG = "msg";
    }

    public void setPassWordChangeCallback(TaskListener taskListener) {
        this.passWordChangeCallback = taskListener;
    }

    public void setIsForget(boolean isForget) {
        this.isForget = isForget;
    }

    private boolean checkPasswordFormat(String password) {
        // Requires 6 to 16 characters, ASCII letters and digits only, with at least one of each:
        // abc123 passes, while abcdef (no digit) and abc_123 (underscore) fail. A failure shows a
        // toast and returns false, so nothing is sent.
        if (Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]{6,16}$").matcher(password).matches()) {
            return true;
        }
        APP.showToast(R.string.login_pwd_format_error);
        return false;
    }

    public void changeByPassword(String oldPassword, String newPassword) {
        if (checkPasswordFormat(newPassword)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_name", Account.getInstance().getUserName());
            hashMap.put(ParamKeys.OLD_PWD, oldPassword);
            hashMap.put(ParamKeys.NEW_PWD, newPassword);
            hashMap.put("session_id", Account.getInstance().getUserSSID());
            hashMap.put(ParamKeys.DEVICE, DeviceInfor.mModelNumber);
            hashMap.put(ParamKeys.VERSION_ID, Device.getP3());
            hashMap.put(ParamKeys.CHANNEL_ID, Device.getP2());
            hashMap.put(ParamKeys.ENCRYPT_METHOD, AesCipherUtil.getSupportEncryptVerion());
            addSignParam(hashMap);
            this.httpTask = new CacheableHttpPostRequest(this.httpListener);
            // onStart is called only once the format check has passed, so a rejected password gets
            // a toast and no listener calls at all.
            TaskListener taskListener = this.passWordChangeCallback;
            if (taskListener != null) {
                taskListener.onStart();
            }
            // Passwords and the session id are kept out of the log file
            HashMap<String, String> logParams = new HashMap<>(hashMap);
            logParams.remove(ParamKeys.OLD_PWD);
            logParams.remove(ParamKeys.NEW_PWD);
            logParams.remove(ParamKeys.SESSION_ID);
            LOG.log2File(URL.URL_ACCOUNT_PWD_CHANGE_PWD, logParams);
            this.httpTask.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_PWD_CHANGE_PWD), hashMap);
        }
    }

    public void changeBySid(String pcodeSid, String newPassword) {
        if (checkPasswordFormat(newPassword)) {
            // The format check has already run before this branch, so restBySid gets a valid
            // password here.
            if (isForget) {
                restBySid(pcodeSid, newPassword);
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("pcode_sid", pcodeSid);
            hashMap.put("password", newPassword);
            hashMap.put("session_id", Account.getInstance().getUserSSID());
            hashMap.put(ParamKeys.DEVICE, DeviceInfor.mModelNumber);
            hashMap.put(ParamKeys.VERSION_ID, Device.getP3());
            hashMap.put(ParamKeys.CHANNEL_ID, Device.getP2());
            hashMap.put(ParamKeys.ENCRYPT_METHOD, AesCipherUtil.getSupportEncryptVerion());
            addSignParam(hashMap);
            this.httpTask = new CacheableHttpPostRequest(this.httpListener);
            TaskListener taskListener = this.passWordChangeCallback;
            if (taskListener != null) {
                taskListener.onStart();
            }
            // Credentials are kept out of the log file
            HashMap<String, String> logParams = new HashMap<>(hashMap);
            logParams.remove(ParamKeys.PCODE_SID);
            logParams.remove(ParamKeys.PASSWORD);
            logParams.remove(ParamKeys.SESSION_ID);
            LOG.log2File(URL.URL_ACCOUNT_PWD_CHANGE_SID, logParams);
            this.httpTask.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_PWD_CHANGE_SID), hashMap);
        }
    }

    /**
     * Called directly, it does no format check, sends no session or device fields and writes
     * nothing to the log file.
     */
    public void restBySid(String pcodeSid, String password) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pcode_sid", pcodeSid);
        hashMap.put("password", password);
        hashMap.put(ParamKeys.ENCRYPT_METHOD, AesCipherUtil.getSupportEncryptVerion());
        addSignParam(hashMap);
        this.httpTask = new CacheableHttpPostRequest(this.httpListener);
        TaskListener taskListener = this.passWordChangeCallback;
        if (taskListener != null) {
            taskListener.onStart();
        }
        this.httpTask.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_PASSWORD_REST), hashMap);
    }

    public enum PasswordResetType {
        RestByPcodeSid,
        ChangeByOldPwd,
        ChangeByPcode
    }
}

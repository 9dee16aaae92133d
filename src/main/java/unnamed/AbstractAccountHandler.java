/*
 * Prepares signed request parameters and parses account-server replies for login and account-check
 * flows. When a login succeeds, it updates the shared Account singleton. Subclasses sign their
 * parameters with addSignParam or addUserSignParam, then pass the reply to parseLoginResponse or
 * parseAccountCheckResult, which leave the server status in code and msg. Each handler stamps
 * itself with newTask. isVaild stays true only until a newer task or a clearTask call replaces the
 * class-wide lastTaskStamp, so replies to superseded requests can be recognised.
 */
package unnamed;

import android.os.SystemClock;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractAccountHandler implements Task3 {
    public static final String TAG = "AccountHandler";

    /**
     * Returned by parseAccountCheckResult when the response is unusable or names the current user;
     * it equals the default merged code -1 used there.
     */
    public static final int CODE_FAILURE = -1;
    /**
     * code - 账号ID不匹配
     */
    public static final int CODE_ACCOUNT_MISMATCH = -2;
    public static final int CODE_ERROR_UNKNOWN = -10;

    /**
     * timestamp - 当前时间戳
     */
    public static final String KEY_TIMESTAMP = "timestamp";
    /**
     * sign - 参数签名
     */
    public static final String KEY_SIGN = "sign";

    public class ResponseKeys {
        /**
         * code - 返回状态码
         */
        public static final String KEY_CODE = "code";
        /**
         * msg - 返回信息
         */
        public static final String KEY_MSG = "msg";
        /**
         * body - 返回内容
         */
        public static final String KEY_BODY = "body";

        //    body内部数据

        /**
         * name - 实际为userName值
         */
        public static final String KEY_NAME = "name";
        /**
         * reg_type - 注册类型
         */
        public static final String KEY_REG_TYPE = "reg_type";
        /**
         * nick - 昵称
         */
        public static final String KEY_NICK = "nick";
        /**
         * avatar - 账号头像
         */
        public static final String KEY_AVATAR = "avatar";
        /**
         * token - Token
         */
        public static final String KEY_TOKEN = "token";
        public static final String KEY_NEW_PHONE = "newphone";
        public static final String KEY_PCODE_SID = "pcode_sid";
        public static final String KEY_IS_NEWLY_BIND = "is_newly_bind";
        public static final String KEY_MERGED_FLAG = "merged_flag";
        public static final String KEY_ZYEID = "zyeid";
        /**
         * phone - 用户手机号码
         */
        public static final String KEY_PHONE = "phone";

        public static final String KEY_MERGED_INFO = "merged_info";
    }

    /**
     * Stamp of the most recent task across all handlers; it is read and written only under the
     * class lock.
     */
    public static long lastTaskStamp = 0;
    public long taskStamp;

    /**
     * Status from the last parsed response; parseLoginResponse may replace a 0 with
     * CODE_ACCOUNT_MISMATCH when the returned user does not match.
     */
    public int code;
    public String msg;

    public IAccountChangeCallback accountChangeCallback;
    public String pcodeSid;

    public boolean newlyBound;

    public boolean mergedFlag;

    /**
     * 登录记录
     */
    public String loginRecord;

    /**
     * 登录类型
     */
    public LoginType accountType;

    /**
     * NeedBindPhone 登录类型下使用的用户名
     */
    public String pendingUserName = "";
    /**
     * When set, parseLoginResponse skips updating and saving the account, just as it does for
     * accountType Forget.
     */
    public boolean isForget;
    /**
     * Consulted only when the account-change callback refuses a switch: the login then still
     * succeeds if either user name is empty or both names match.
     */
    public boolean isThirdBind;

    /**
     * 参数添加sign
     */
    public static void addSignParam(Map<String, String> params) {
        // The timestamp is put in before the sorted string is built, so it becomes part of the
        // signed content; the sign key is added last and is not signed itself.
        params.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        params.put(KEY_SIGN, Security.hash(Util.getSortedParamStr(params)));
        if (params != null) {
            for (String key : params.keySet()) {
                LOG.I("http", "business: "+key+": "+params.get(key));
            }
        }
    }


    public static void addUserSignParam(Map<String, String> params) {
        params.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        String sourceStr = Util.getSortedParamStr(params);
        // Same scheme as addSignParam, but the sorted string is signed by the current Account
        // instead of Security.hash.
        params.put(KEY_SIGN, Account.getInstance().sign(sourceStr));
        if (params != null) {
            for (String key : params.keySet()) {
                LOG.I("http", "business: "+key+": "+params.get(key));
            }
        }
    }

    /**
     * 是否为正式用户的登录类型
     */
    public boolean isRegularAccountType() {
        // Only ChangePwd, BundPhone and NeedBindPhone are non-regular; any other type, including
        // Forget and a null accountType, returns true.
        return accountType != LoginType.ChangePwd && accountType != LoginType.BundPhone && accountType != LoginType.NeedBindPhone;
    }

    /**
     * 指定的用户名是否与当前用户名不一致
     */
    public boolean isDifferentUser(String userName) {
        return !getCurrentUserName().equals(userName);
    }

    private String getCurrentUserName() {
        // NeedBindPhone compares against pendingUserName rather than the Account's stored user
        // name; isDifferentUser calls equals on this value.
        return accountType == LoginType.NeedBindPhone ? pendingUserName : Account.getInstance().getUserName();
    }

    /**
     * 清空所有的请求任务
     */
    public static void clearTask() {
        synchronized (AbstractAccountHandler.class) {
            // Moving lastTaskStamp forward makes every existing handler's taskStamp stale, so
            // their isVaild returns false.
            lastTaskStamp = SystemClock.uptimeMillis();
        }
    }

    /**
     * 账号修复任务：
     * 1.修复未注册
     * 2.修复未成功绑定ZYEID
     */
    public static void tryFixAccount() {
        // Nothing is fixed while PrivacyDialogHelper.unShowPrivacyDialog returns false, nor
        // without a usable network.
        if (!PrivacyDialogHelper.unShowPrivacyDialog()) {
            return;
        }
        if (NetworkUtils2.isNetInvalid()) {
            LOG.E(TAG, "tryFixAccount:  network error");
            return;
        }

        // testEnvironment always returns false, so registration runs only when there is no
        // account; an account missing its ZYEID is repaired using its current user name.
        if (!Account.getInstance().hasAccount() || testEnvironment()) {
            new AccountRegister().register();
        } else if (!Account.getInstance().hasZyEid()) {
            new AccountZyeidFixer().fix(Account.getInstance().getUserName());
        }
    }


    /**
     * @return 是否为测试环境
     */
    public static boolean testEnvironment() {
        return false;
    }


    /**
     * 登录response解析
     */
    public boolean parseLoginResponse(String responseJson) {
        try {
            JSONObject json = new JSONObject(responseJson);
            // getInt, getString and getJSONObject throw when a key is absent, and the catch turns
            // that into a false result.
            code = json.getInt(ResponseKeys.KEY_CODE);
            msg = json.getString(ResponseKeys.KEY_MSG);

            if (code == 0) {
                JSONObject body = json.getJSONObject(ResponseKeys.KEY_BODY);
                String userName = body.getString(ResponseKeys.KEY_NAME);
                String regType = body.getString(ResponseKeys.KEY_REG_TYPE);
                String token = body.optString(ResponseKeys.KEY_TOKEN, "");
                String nick = body.optString(ResponseKeys.KEY_NICK, "");
                String avatar = body.optString(ResponseKeys.KEY_AVATAR, "");
                String zyeid = body.optString(ResponseKeys.KEY_ZYEID, "");

                pcodeSid = body.optString(ResponseKeys.KEY_PCODE_SID, null);

                newlyBound = body.optBoolean(ResponseKeys.KEY_IS_NEWLY_BIND, false);
                mergedFlag = body.optBoolean(ResponseKeys.KEY_MERGED_FLAG, false);

                String phone = body.optString(ResponseKeys.KEY_PHONE, "");

                // For non-regular types the server must return the user already in use; e.g.
                // pendingUserName "a" with returned name "b" sets code to -2 and fails.
                if (!isRegularAccountType() && isDifferentUser(userName)) {
                    code = CODE_ACCOUNT_MISMATCH;
                    return false;
                }

                // Only regular logins consult the callback, which receives the old and new user
                // names; a refusal keeps the account from being switched.
                if (accountChangeCallback != null && isRegularAccountType()) {
                    //变更前回调
                    if (!accountChangeCallback.onBeforeAccountChange(Account.getInstance().getUserName(), userName)) {
                        //账号切换未允许，不改变账号
                        if (isThirdBind) {
                            //第三方状态下不能切换帐号，但是还是可以当做绑定到当前帐号
                            return StringUtil.isEmptyNull(Account.getInstance().getUserName()) || StringUtil.isEmptyNull(userName) ||
                                    Account.getInstance().getUserName().equals(userName);
                        } else {
                            return false;
                        }
                    }
                }
                // Password-reset flows, marked by accountType Forget or isForget, succeed without
                // touching the stored account or login record.
                if (accountType != LoginType.Forget && !isForget) {
                    Account.getInstance().updateAccount(avatar, userName, regType, nick, token, phone, zyeid);//登录关键步骤，设置userName
                    Account.getInstance().saveLoginRecord(loginRecord, accountType);
                    tryFixAccount();
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Malformed JSON or a missing required key ends here; code and msg keep whatever was
            // parsed before the failure.
            LOG.e(e);
            return false;
        }
    }

    /**
     * 检查账号response解析
     */
    public int parseAccountCheckResult(String responseJson) {

        try {
            JSONObject json = new JSONObject(responseJson);
            code = json.getInt(ResponseKeys.KEY_CODE);
            msg = json.getString(ResponseKeys.KEY_MSG);

            if (code == 0) {
                JSONObject body = json.getJSONObject(ResponseKeys.KEY_BODY);
                String userName = body.getString(ResponseKeys.KEY_NAME);
                // This local shadows the field code, so the merged code never reaches the field;
                // it stays -1 unless body.merged_info contains a code.
                int code = -1;
                if (body.has(ResponseKeys.KEY_MERGED_INFO)) {
                    JSONObject mergedInfoBody = body.optJSONObject(ResponseKeys.KEY_MERGED_INFO);
                    if (mergedInfoBody.has(ResponseKeys.KEY_CODE))
                        code = mergedInfoBody.optInt(ResponseKeys.KEY_CODE);
                }

                // The merged code is returned only for a user other than the current one; e.g.
                // merged_info code 3 for another user returns 3, while the same user falls through
                // to CODE_FAILURE.
                if (isDifferentUser(userName)) {
                    return code;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return CODE_FAILURE;
    }

    @Override
    public boolean isVaild() {
        synchronized (AbstractAccountHandler.class) {
            // True only while no newTask or clearTask call has run since this handler's own
            // newTask.
            return (AbstractAccountHandler.lastTaskStamp == taskStamp);
        }
    }

    @Override
    public void newTask() {
        synchronized (AbstractAccountHandler.class) {
            // One uptime value is written to both stamps inside the lock, so handlers holding an
            // older stamp fail isVaild from then on.
            taskStamp = SystemClock.uptimeMillis();
            lastTaskStamp = taskStamp;
        }
    }

    /**
     * 设置账号变更回调接口
     */
    public void setAccountChangeCallback(IAccountChangeCallback accountChangeCallback) {
        this.accountChangeCallback = accountChangeCallback;
    }

    public void setIsForget(boolean forget) {
        isForget = forget;
    }

    public void setIsThirdBind(boolean isThirdBind) {
        this.isThirdBind = isThirdBind;
    }
}

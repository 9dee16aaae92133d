/*
 * Sends a third-party account login/bind request and passes the server's answer to a
 * BundleCallback. A caller sets nick, avatar, merged and the callback, then calls bunding. bunding
 * checks the platform, uid and token, builds an encrypted parameter map with buildBindParams, and
 * posts it through a CacheableHttpPostRequest wired to httpListener. The listener reports errors
 * or cancellation, may first show a user-change dialog on the UI thread, and then hands the
 * response to handleLoginResult. That method either parses the login and completes the callback,
 * or, for a check result of 30014, flushes reading history and hands over to MergeDialogTask and
 * MergeDialogCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.login.HWAccountManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountBinder extends AbstractAccountHandler {
    public String nick;
    public String avatar;
    public boolean merged; // set merged to notify server to do the account merging or not
    /**
     * Replaced with a new request on each bunding call that passes the argument check.
     */
    public CacheableHttpPostRequest postTask;
    /**
     * May be null; every use in this file checks it first, and MergeDialogCallback reads it as
     * well.
     */
    public BundleCallback callback;
    /**
     * Message type 0 is handled as an error and 5 as a received response; any other type is
     * ignored. In both handled cases, a false isVaild() turns the event into onBundCancel instead
     * of a result.
     */
    public HttpEventListener2 httpListener = new HttpEventListener2() {
        @Override
        public void onHttpEvent(int msgType, Object event) {
            switch (msgType) {
                case 0: // request failed
                    LOG.I("LOG", "---HTTP.EVENT_ON_ERROR---");
                    if (!isVaild()) {
                        if (callback != null)
                            callback.onBundCancel();
                        return;
                    }
                    if (callback != null) {
                        // A failed request completes with success false and code -1.
                        callback.onBundComplete(false, -1, "");
                    }
                    break;
                case 5: // response received
                    if (!isVaild()) {
                        if (callback != null) {
                            callback.onBundCancel();
                        }
                        return;
                    }
                    // The result is handled at once if the dialog flag is already set or if any of
                    // the Harmony version, youth-mode support or healthy-mode checks fails. The
                    // dialog path runs only when the flag is unset and all three checks hold.
                    if (SPHelperTemp.getInstance().getBoolean("has_show_user_change_dialog",false) || !DBUtils.isHarmonyVersionAbove4()
                            || !DBUtils.isSupportNewYouthMode() || !DBUtils.isHealthyMode()){
                        handleLoginResult(event);
                    }else {
                        // The dialog is shown from the UI thread. The flag is stored right after
                        // showing, so the dialog appears at most once for as long as the
                        // preference holds. handleLoginResult then runs only when the dialog
                        // invokes its callback.
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (APP.getCurrActivity()!=null){
                                    TeenagerModeManager.getInstance().showUserChangeTMDialog(APP.getCurrActivity(), confirm -> handleLoginResult(event));
                                    SPHelperTemp.getInstance().setBoolean("has_show_user_change_dialog",true);
                                } else {
                                    handleLoginResult(event);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Anything that is not a String is ignored. parseAccountCheckResult is consulted before
     * parseLoginResponse so that a merge case can stop the normal login update.
     */
    private void handleLoginResult(Object event){
        if (event != null && event instanceof String) {
            String res = (String) event;
            int mergeFlag = parseAccountCheckResult(res);
            LOG.E("account_merge_dialog", "addConfirmDialog: mergeFlag " + mergeFlag);

            // For 30014 the account attributes and callback are not touched here;
            // MergeDialogCallback handles them once the user answers.
            if (mergeFlag == 30014) {
                // move read time before today to history and clear pending task data
                flushReadHistory();
                showConfirmMergeDialog(event);
            } else {
                PluginRely.changeAccountAttribute();
                HWAccountManager.getInstance().setLoginSynched();
                // The inherited code field is what gets reported to the callback next to this
                // parse result.
                boolean retCode = parseLoginResponse(res);
                PushManager2.getInstance().checkPushDataByName(PluginRely.getUserName());
                LOG.I("LOG", "Ret:" + retCode + " mErrorno:" + code);

                if (callback != null) {
                    callback.onBundComplete(retCode, code, "");
                }
            }
        }
    }

    /**
     * Auth fields go into a JSON object, which is encrypted with AesCipherUtil.encryptGCM under a
     * key from KeyDerivation. The random key itself is sent Base64-encoded next to the ciphertext
     * inside bindinfo. Nick, avatar, refresh token and refresh expiry are added only when
     * non-empty. Any exception while building returns null instead of a partial map.
     */
    private Map<String, String> buildBindParams(String platform, int authMode, String uid, String authToken, String expiresIn, String refreshToken, String refreshExpiresIn) {
        Map<String, String> bindParams = new HashMap<>();
        JSONObject jsonObject;
        String finaljsonstr;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(AuthParamKeys.pkgName, DeviceInfor.getApkPackageName());
            jsonObject.put(AuthParamKeys.platform, platform);
            jsonObject.put(AuthParamKeys.authMode, authMode);
            jsonObject.put(AuthParamKeys.uid, uid);
            jsonObject.put(AuthParamKeys.authToken, authToken);
            jsonObject.put(AuthParamKeys.expiresIn, expiresIn);

            if (!TextUtils.isEmpty(nick)) {
                jsonObject.put(AuthParamKeys.nick, nick);
            }

            if (!TextUtils.isEmpty(avatar)) {
                jsonObject.put(AuthParamKeys.avatar, avatar);
            }

            if (!TextUtils.isEmpty(refreshToken)) {
                jsonObject.put(AuthParamKeys.refreshToken, refreshToken);
            }

            if (!TextUtils.isEmpty(refreshExpiresIn)) {
                jsonObject.put(AuthParamKeys.refreshExpiresIn, refreshExpiresIn);
            }

            JSONObject extInfo = new JSONObject();
            extInfo.put("hw_login_version", 1);
            jsonObject.put("ext_info", extInfo);

            String jsonstrencrypt = jsonObject.toString();

            JSONObject finalObject = new JSONObject();
            String desKey = AesCipherUtil.getRandomKey256();
            // Only the first 32 characters are kept. The same truncated value is both passed to
            // key derivation and encoded into the payload, so the two stay in step.
            desKey = desKey.substring(0, 32);
            String mKey = KeyDerivation.decryptPubSha256(desKey, Account.FAKE_KEY);
            // The field name for the encoded key comes from CipherKeys.getAesKey(), not from
            // AuthParamKeys.
            finalObject.put(CipherKeys.getAesKey(), BASE64.encode(desKey.getBytes()));
            String eDesData = AesCipherUtil.encryptGCM(jsonstrencrypt, mKey);

            finalObject.put(AuthParamKeys.data, eDesData);

            finaljsonstr = finalObject.toString();
            bindParams.put(BindParamKeys.bindInfo, finaljsonstr);
            bindParams.put(BindParamKeys.imei, DeviceInfor.getEncryptP7());
            bindParams.put(BindParamKeys.ver, "1.0");
            bindParams.put(BindParamKeys.encryptMethod, "2");
            bindParams.put(BindParamKeys.channelId, Device.CHANNEL_ID);
            bindParams.put(BindParamKeys.versionId, Device.APP_UPDATE_VERSION);
            bindParams.put(BindParamKeys.device, DeviceInfor.mModelNumber);
            bindParams.put(BindParamKeys.userName, Account.getInstance().getUserName());
            bindParams.put(BindParamKeys.isBindMe, "1");
            // When merged is false, is_mergeme is left out entirely rather than sent with another
            // value.
            if (merged)
                bindParams.put(BindParamKeys.isMergeMe, "1");
            addSignParam(bindParams);
        } catch (Exception ignored) {
            return null;
        }

        return bindParams;
    }

    /**
     * The fixed timestamp from DATE, formatted as yyyy-MM-dd, is the cut-off day. Read time before
     * it moves to history, and task DB data is cleared only when DurationCodec gives a non-empty
     * post JSON. Exceptions are logged and swallowed, so the merge dialog is still shown
     * afterwards.
     */
    private void flushReadHistory() {
        try {
            String userName = PluginRely.getUserName();
            String date = Util.getTimeFormatStr(new Date(DATE.getFixedTimeStamp()), "yyyy-MM-dd");
            TaskDbAdapter.getInstance().transferReadTimeBeforeToday2Histroy(userName, date);
            String postJson = DurationCodec.getPostJson(userName, date);
            if (!TextUtils.isEmpty(postJson)) {
                TaskMgr.getInstance().clearDBData(userName, date, postJson);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Overload without refresh data; it passes null for both, and buildBindParams then leaves them
     * out.
     */
    public void bunding(String platform, int authMode, String uid, String authToken, String expiresIn) {
        bunding(platform, authMode, uid, authToken, expiresIn, null, null);
    }

    /**
     * A missing platform, uid or authToken cancels before any network work, while expiresIn may be
     * empty. onBundStart fires after the parameters are built and before the POST is sent.
     */
    public void bunding(String platform, int authMode, String uid, String authToken, String expiresIn, String refreshToken, String refreshExpiresIn) {
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(authToken)) {
            if (callback != null)
                callback.onBundCancel();
            return;
        }

        // Inherited setup that runs before the parameters and request are created.
        newTask();
        Map<String, String> bindParams = buildBindParams(platform, authMode, uid, authToken, expiresIn, refreshToken, refreshExpiresIn);
        postTask = new CacheableHttpPostRequest(httpListener);
        if (callback != null) {
            callback.onBundStart();
        }
        LOG.log2File(URL.URL_ACCOUNT_PLATFORM_LOGIN);
        postTask.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_PLATFORM_LOGIN), bindParams);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBundingCallback(BundleCallback callback) {
        this.callback = callback;
    }

    public void setMerged(boolean v) {
        merged = v;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * The raw response travels with the task so that MergeDialogCallback can parse it after the
     * user answers.
     */
    public void showConfirmMergeDialog(Object event) {
        PluginRely.runOnUiThread(new MergeDialogTask(this, event));
    }

    /**
     * Top-level form keys of the POST; bindinfo carries the JSON holding the encrypted data and
     * its key.
     */
    public class BindParamKeys {
        public static final String bindInfo = "bindinfo";
        public static final String imei = "imei";
        public static final String device = "device";
        public static final String channelId = "channel_id";
        public static final String versionId = "version_id";
        public static final String ver = "ver";
        public static final String userName = "user_name";
        public static final String isBindMe = "is_bindme";
        public static final String isMergeMe = "is_mergeme";
        public static final String encryptMethod = "encrypt_method";
    }

    /**
     * Keys for the JSON built in buildBindParams; Data names the ciphertext field of the outer
     * bindinfo object.
     */
    public class AuthParamKeys {
        public static final String pkgName = "pkg_name";
        public static final String platform = "platform";
        public static final String uid = "uid";
        public static final String authToken = "auth_token";
        public static final String expiresIn = "expires_in";
        public static final String authMode = "auth_mode";
        public static final String refreshToken = "refresh_token";
        public static final String refreshExpiresIn = "refresh_expires_in";
        public static final String nick = "nick";
        public static final String avatar = "avatar";
        public static final String data = "Data";
        public static final String aesKey = "AesKey";
        public static final String desKey = "DesKey";
    }
}

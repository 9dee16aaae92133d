/*
 * Keeps the single signed-in account in memory and in step with preference stores, a CRC-checked
 * backup file and an encrypted token backup. loadAccount first restores the session token, then
 * tries preferences, the backup file and legacy data in turn, and if none gives a valid record it
 * stores one built from the device id. Most changes to the session, name, type, id or zyeid are
 * followed by refreshUrlParam, which rebuilds the query string that requests append, and by saves
 * to both stores. Account switches are wrapped in before and after notifications through
 * AccountChangeNotifier, and verifyLoginState asks the server whether the session must end.
 */
package com.torbedor.iReader.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.Common;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountCache;
import unnamed.AccountChangeNotifier;
import unnamed.AccountLoadListener;
import unnamed.AesCipherUtil;
import unnamed.AppSecurityUtils;
import unnamed.BackUpFileUtil;
import unnamed.BaseHttpRequest;
import unnamed.CachedHttpRequest;
import unnamed.ChangeListener2;
import unnamed.CipherKeys;
import unnamed.DramaFreeAdConfig;
import unnamed.HttpEventListener;
import unnamed.HuaweiPrefs;
import unnamed.IncentiveAB;
import unnamed.KeyDerivation;
import unnamed.LoginType;
import unnamed.StorageUtil;
import unnamed.StringUtil;
import unnamed.TeenagerModeManager;
import unnamed.TypedValue2;

public class Account {

    // ==================== 常量 ====================
    public static final String ACCOUNT_DB_FILE   = "ireader2.db";
    public static final String LOGIN_RECORD_FILE  = "ireaderlg.db";
    public static final int    DB_VERSION         = 3;
    public static final int    TOKEN_BACKUP_TYPE  = 1;
    /**
     * Two minutes, that is 2 * 60 * 1000 = 120000 ms.
     */
    public static final long   CHECK_TIMEOUT_MS   = 2 * 60 * 1000L;
    /**
     * Read from a string resource when the class loads, and passed to
     * KeyDerivation.decryptPubSha256 when setAccountToken unwraps the token key.
     */
    public static final String FAKE_KEY           = APP.getString(R.string.fake_key);

    // ==================== 登录状态 ====================
    public interface VerifyCallback {
        void onLogout();
        void onVerifySuccess();
    }

    /**
     * Keys of the login record file, shaped as {"last":{"uid":..,"type":..},"phones":[..]};
     * saveLoginRecord writes the same names as literals, so the two must change together.
     */
    public class LoginRecordKeys {
        public static final String KEY_LAST   = "last";
        public static final String KEY_UID    = "uid";
        public static final String KEY_TYPE   = "type";
        public static final String KEY_PHONES = "phones";
    }

    public class ExtInfoKeys {
        public static final String KEY_NICK   = "nick";
        public static final String KEY_AVATAR = "avatar";
        public static final String KEY_PHONE  = "phone";
    }

    /**
     * Keys of the JSON stored, encoded, under "UserZy"; "user" ties the zyeid to the user name it
     * was saved with.
     */
    public class TokenZyKeys {
        public static final String KEY_USER  = "user";
        public static final String KEY_ZYEID = "zyeid";
    }

    /**
     * "Data" is read from the outer token envelope; flag, device_list, session_id and
     * rsa_public_key are read from the decrypted content.
     */
    public class TokenKeys {
        public static final String KEY_FLAG             = "flag";
        public static final String KEY_DATA             = "Data";
        public static final String KEY_DEVICE_LIST      = "device_list";
        public static final String KEY_SESSION_ID       = "session_id";
        public static final String KEY_RSA_PUBLIC_KEY   = "rsa_public_key";

        public static final int MAX_DEVICE_COUNT = 10;
    }

    // ==================== 实例与数据 ====================

    public static Account instance;
    /**
     * Written only by refreshUrlParam.
     */
    public String urlParam;
    /**
     * sessionId and rsaPublicKey come from the decrypted token; hasToken() needs both non-empty,
     * and logout and clearSession reset both to "".
     */
    public String sessionId;
    public String rsaPublicKey;
    /**
     * Replaced by a new list each time setAccountToken gets as far as parsing the decrypted
     * content.
     */
    public ArrayList<String> deviceList;
    public AccountData accountData = new AccountData();
    /**
     * loadAccount copies the accountOk of its first call only into firstLoadResult; until that
     * call both stay true.
     */
    public boolean firstLoadPending = true;   // 是否正在首次加载
    public boolean firstLoadResult = true;    // 首次加载结果
    public ChangeListener2 accountExtInfoCallback;
    /**
     * Maps user name to session id; setAccountToken adds the entry under the name current at that
     * moment.
     */
    public HashMap<String, String> tokenCache = new HashMap<>();

    // ==================== 公开方法 ====================

    public AccountData getAccountData() {
        return accountData;
    }

    /** 账号数据 */
    public static class AccountData {
        public String userId = "";
        public String userName = "";
        public String userType = "";
        public String nickname = "";
        public String avatar = "";
        public String zyeid = "";
        public String phone = "";

        /**
         * Needs id, name and type all non-empty; nickname, avatar, phone and zyeid are optional.
         */
        public boolean isVaild() {
            return !TextUtils.isEmpty(userId)
                    && !TextUtils.isEmpty(userName)
                    && !TextUtils.isEmpty(userType);
        }

        /**
         * userId is kept, so the record stays invalid only through the empty name and type;
         * session fields are untouched here, Account.logout clears those.
         */
        public void logout() {
            userName = "";
            userType = "";
            nickname = "";
            avatar = "";
            zyeid = "";
            phone = "";
            SPHelper.getInstance().setString("UserName", "");
            SPHelper.getInstance().setString("UserName_only", "");
            SPHelper.getInstance().setString("UserType", "");
            HuaweiPrefs.getInstance().setString("Nickname", "");
            HuaweiPrefs.getInstance().setString("UserAvatar", "");
            HuaweiPrefs.getInstance().setString("UserPhone", "");
            HuaweiPrefs.getInstance().setString("UserZy", "");
            FILE.delete(PATH.getAccountBackDir() + ACCOUNT_DB_FILE);
        }
    }

    /**
     * Takes the class lock on every call, not only on first creation.
     */
    public static Account getInstance() {
        synchronized (Account.class) {
            if (instance == null) {
                instance = new Account();
            }
            return instance;
        }
    }

    // ==================== 账号数据的getter ====================

    public TypedValue2 getLastLoginRecord() {
        return readLastLoginRecord();
    }

    public String getNickName() {
        return accountData.nickname;
    }

    public String getUrlParam() {
        return urlParam;
    }

    public String getAuthUID(final String url) {
        return null;
    }

    public String getUserAvatar() {
        return accountData.avatar;
    }

    public String getUserID() {
        return accountData.userId;
    }

    public String getUserName() {
        return accountData.userName;
    }

    /** 由用户名字节计算的数值键 */
    public int getUserNameKey() {
        byte[] bytes = getUserName().getBytes();
        int key = 1701;
        for (int i = 0; i < bytes.length; i++) {
            key *= bytes[i];
        }
        return key % 65535;
    }

    public String getUserNameNonNull() {
        // Runs a synchronous loadAccount at most once per instance; loadRequested is set first, so
        // later calls that still see an empty name return "" without reloading.
        if (!loadRequested && TextUtils.isEmpty(getUserName())) {
            loadRequested = true;
            loadAccount(APP.getAppContext(), null);
        }
        return getUserName();
    }

    public String getUserPhone() {
        return accountData.phone;
    }

    public String getUserSSID() {
        return sessionId;
    }

    public String getUserType() {
        return accountData.userType;
    }

    public String getZyeid() {
        return accountData.zyeid;
    }

    // ==================== 账号状态 ====================

    public boolean hasAccount() {
        return accountData.isVaild();
    }

    /** 首次加载是否有账号（用于启动阶段判断） */
    public boolean hasAccountFirstLoad() {
        // Stays true until the first loadAccount, even if no account exists.
        return firstLoadResult;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(rsaPublicKey);
    }

    public boolean hasZyEid() {
        return !TextUtils.isEmpty(accountData.zyeid);
    }

    // ==================== 内部工具方法 ====================

    public static void checkTeenagerLock() {
        // When the time lock is active the dialog goes on the current activity; on the login
        // screen it is posted 1000 ms later on the current handler. The mode service starts in
        // every case.
        if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
            Activity activity = APP.getCurrActivity();
            if (activity instanceof LoginActivity) {
                APP.getCurrHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TeenagerModeManager.getInstance().showTimeLockDialog(activity);
                    }
                }, 1000);
            } else {
                TeenagerModeManager.getInstance().showTimeLockDialog(activity);
            }
        }
        TeenagerModeManager.getInstance().startTeenagerModeService();
    }

    /**
     * Same session reset as logout, but without change notifications and without
     * APP.setSwitchUser.
     */
    private void clearSession() {
        rsaPublicKey = "";
        sessionId = "";
        AccountCache.clear();
        HuaweiPrefs.getInstance().setString("AT", "");
        BackUpFileUtil.deleteBackUpFile(TOKEN_BACKUP_TYPE);
        refreshUrlParam();
    }

    @SuppressLint("DefaultLocale")
    private String buildTimestampId() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR) % 100;
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int rand = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % 1000000;
        return String.format("%02d%02d%02d%02d%02d%02d%06d",
                year, month, day, hour, minute, second, rand);
    }

    /**
     * Any Throwable from DeviceInfor gives the fixed 24-character fallback; a null or empty result
     * is returned unchanged.
     */
    private String getDeviceId(Context ctx) {
        try {
            return DeviceInfor.getEncryptP7();
        } catch (Throwable e) {
            LOG.e(e);
        }
        return "ffffffffffffffffffffffff";
    }

    /**
     * 尝试加载账号数据：SharedPreferences → 备份文件 → 旧版本数据 → 降级填充
     */
    private boolean tryLoadAccount(Context ctx) {
        // One object goes through every source, so each later loader overwrites fields the earlier
        // one set. Data from preferences is copied to the file, data from the file back to
        // preferences, and legacy data to both; the final fallback is saved too, yet returns
        // false.
        AccountData data = new AccountData();

        // 1. 从 SharedPreferences 加载
        loadFromPrefs(ctx, data);
        if (data.isVaild()) {
            accountData = data;
            refreshUrlParam();
            saveAccountToFile(data);
            return true;
        }

        // 2. 从备份文件加载
        loadFromBackupFile(ctx, data);
        if (data.isVaild()) {
            accountData = data;
            refreshUrlParam();
            // saveAccountToPrefs also blanks Nickname and UserAvatar in preferences, so restoring
            // from the file drops those values.
            saveAccountToPrefs(data);
            return true;
        }

        // 3. 从旧版本数据迁移
        loadFromLegacyPrefs(ctx, data);
        if (data.isVaild()) {
            accountData = data;
            refreshUrlParam();
            saveAccountToPrefs(data);
            saveAccountToFile(data);
            return true;
        }

        // 4. 降级填充（设备ID等）
        if (StringUtil.isEmptyNull(data.userId)) {
            if (TextUtils.isEmpty(data.userId = getDeviceId(ctx))) {
                data.userId = "ffffffffffffffffffffffff";
            }
        }
        if (StringUtil.isEmptyNull(data.userName)) {
            data.userName = "";
        }
        accountData = data;
        refreshUrlParam();
        saveAccountToPrefs(data);
        saveAccountToFile(data);
        return false;
    }

    private void loadFromLegacyPrefs(Context ctx, AccountData data) {
        // Fixed legacy file name, used below only to read old user name and type tags.
        String userInfoFile = PATH.getBackupDir() + "-1563768418.db";

        // 从 IREADER_USER_REQ_INFOR 读取用户名和类型
        SharedPreferences sp = ctx.getSharedPreferences("IREADER_USER_REQ_INFOR", APP.getPreferenceMode());
        // Name and type come from the old named preference file; with the device id as userId this
        // is valid once both are non-empty.
        data.userName = sp.getString("USER_NAME", "");
        data.userType = sp.getString("USER_TYPE", "");

        PreferenceManager.getDefaultSharedPreferences(ctx);
        data.userId = getDeviceId(ctx);

        if (data.isVaild()) return;

        // 旧版本设备ID迁移（iReader_id.rms）
        String legacyFile = StorageUtil.getStorageDir() + "RMS/iReader_id.rms";
        // The old id file is read only when the device id came back empty and the file is exactly
        // 18 bytes; bytes 4..17, 14 bytes, become the id.
        if (data.userId.length() == 0 && FILE.getSize(legacyFile) == 18L) {
            byte[] buf = new byte[18];
            if (FILE.readData(legacyFile, 0, 18, buf, 0)) {
                try {
                    data.userId = new String(buf, 4, 14, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LOG.e(e);
                }
            }
        }

        // 从旧版本备份文件提取用户名和类型
        if (!FILE.isExist(userInfoFile)) return;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(userInfoFile));
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                int start = tmp.indexOf("<username>");
                int end = tmp.indexOf("</username>");
                if (start >= 0 && end >= 0) {
                    data.userName = tmp.substring(start + 10, end);
                    continue;
                }
                int rgtStart = tmp.indexOf("<Rgt>");
                int rgtEnd = tmp.indexOf("</Rgt>");
                if (rgtStart >= 0 && rgtEnd >= 0) {
                    data.userType = tmp.substring(rgtStart + 5, rgtEnd);
                }
            }
        } catch (Throwable e) {
            // A read failure is only logged; fields keep whatever was parsed before it.
            LOG.E("ireader2", "loadFromExpireVersion file error");
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 从备份文件加载账号信息
     */
    private void loadFromBackupFile(Context ctx, AccountData data) {
        // Without external storage the backup is skipped and data is left as it was.
        if (!StorageUtil.hasSdcard()) return;

        String path = PATH.getAccountBackDir() + ACCOUNT_DB_FILE;

        int fileSize = (int) FILE.getSize(path);
        // The load is given the file size minus 2 bytes as data length; files of 2 bytes or less
        // are treated as absent.
        if (fileSize <= 2) return;

        int dataLen = fileSize - 2;
        byte[] buf = new byte[dataLen];
        try {
            // A negative result aborts; a thrown error is only logged, and parsing goes on with
            // the buffer as it stands.
            if (Common.FileLoadDataCRC(path, buf, dataLen) < 0) return;
        } catch (Throwable e) {
            LOG.e(e);
        }

        String content;
        try {
            content = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        // Expects the CRLF layout of saveAccountToFile and takes the text after the first '=' on
        // each line; the stored UserID line is skipped in favour of the current device id, and
        // fewer than four lines leave data unchanged.
        String[] lines = content.split("\r\n");
        if (lines.length >= 4) {
            data.userName = lines[0].substring(lines[0].indexOf('=') + 1);
            data.userType = lines[1].substring(lines[1].indexOf('=') + 1);
            data.userId = getDeviceId(ctx);
            data.zyeid = lines[3].substring(lines[3].indexOf('=') + 1);
        }
    }

    /**
     * 从 SharedPreferences 加载账号信息
     */
    private void loadFromPrefs(Context ctx, AccountData data) {
        // 设备ID
        data.userId = getDeviceId(ctx);

        String usernameStored = SPHelper.getInstance().getString("UserName", "");
        // The user name is stored encrypted; after decrypting, UserName_only is filled with its
        // SHA-256 hash if that key is still empty.
        String decryptedUsername = AppSecurityUtils.getDecryptUserId(usernameStored);
        if (!TextUtils.isEmpty(decryptedUsername)) {
            String onlyUsername = SPHelper.getInstance().getString("UserName_only", "");
            if (TextUtils.isEmpty(onlyUsername)) {
                SPHelper.getInstance().setString("UserName_only", Sha256Util.sha256(decryptedUsername));
            }
        }
        data.userName = decryptedUsername;

        data.userType = SPHelper.getInstance().getString("UserType", "");

        data.nickname = HuaweiPrefs.getInstance().getString("Nickname", "");
        data.avatar = HuaweiPrefs.getInstance().getString("UserAvatar", "");

        // 解密手机号
        String encryptedPhone = HuaweiPrefs.getInstance().getString("UserPhone", "");
        try {
            // On a decrypt failure the phone keeps its earlier value.
            data.phone = AESLocal.decrypt(encryptedPhone);
        } catch (Exception e) {
            LOG.e(e);
        }

        // 读取并解密 ZyEid
        String encryptedZy = HuaweiPrefs.getInstance().getString("UserZy", "");
        if (!TextUtils.isEmpty(encryptedZy)) {
            // Decoded from Base64 and then transformed in place by Common.DataDecode, keyed by the
            // hashCode of the device's encrypted id, which mirrors the encoding in
            // saveAccountToPrefs.
            byte[] decoded = BASE64.decode(encryptedZy);
            if (decoded != null) {
                try {
                    String p7 = DeviceInfor.getEncryptP7();
                    Common.DataDecode(decoded, decoded.length, p7.hashCode());
                } catch (Throwable e) {
                    LOG.e(e);
                }
                try {
                    String str = new String(decoded, "utf-8");
                    JSONObject json = new JSONObject(str);
                    String storedUser = json.optString(TokenZyKeys.KEY_USER);
                    String zyeid = json.optString(TokenZyKeys.KEY_ZYEID);
                    // A zyeid saved for another user name is ignored, so switching accounts cannot
                    // carry it over.
                    if (storedUser.equals(data.userName)) {
                        data.zyeid = zyeid;
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
    }

    private TypedValue2 readLastLoginRecord() {
        JSONObject json = readLoginRecordJson();
        // null when the file is missing, too short or not JSON, and also when "last" has no uid,
        // since optString returns "" for a missing key.
        if (null == json) return null;

        JSONObject lastJson = json.optJSONObject(LoginRecordKeys.KEY_LAST);
        String uid = null;
        int loginType = 0;
        if (null != lastJson) {
            uid = lastJson.optString(LoginRecordKeys.KEY_UID);
            loginType = lastJson.optInt(LoginRecordKeys.KEY_TYPE);
        }
        if (TextUtils.isEmpty(uid)) return null;
        return new TypedValue2(uid, loginType);
    }

    private JSONObject readLoginRecordJson() {
        String path = PATH.getAccountBackDir() + LOGIN_RECORD_FILE;
        int fileSize = (int) FILE.getSize(path);
        if (fileSize <= 2) return null;

        int dataLen = fileSize - 2;
        byte[] buf = new byte[dataLen];
        // The load result is not checked here; failures surface only as a parse error, which
        // returns null.
        Common.FileLoadDataCRC(path, buf, dataLen);

        try {
            String str = new String(buf, "utf-8");
            return new JSONObject(str);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * 从 SharedPreferences 恢复 Token
     */
    private boolean restoreToken(Context ctx) {
        return restoreTokenInternal(ctx);
    }

    /**
     * Preference key "AT" holds the plain token JSON and the backup file holds an
     * AESLocal-encrypted copy; whichever side is empty is refilled from the other. setAccountToken
     * is passed fromBackup = true so it does not write both copies again.
     */
    private boolean restoreTokenInternal(Context ctx) {
        try {
            String token = HuaweiPrefs.getInstance().getString("AT", "");
            if (StringUtil.isEmptyNull(token)) {
                // 降级从备份文件恢复
                if (BackUpFileUtil.isBackUpFileExist(TOKEN_BACKUP_TYPE)) {
                    token = BackUpFileUtil.readBackUpFromFile(TOKEN_BACKUP_TYPE);
                    if (!StringUtil.isEmptyNull(token)) {
                        token = AESLocal.decrypt(token);
                        HuaweiPrefs.getInstance().setString("AT", token);
                    }
                }
            } else {
                // SP 中有 Token，但备份文件为空时补写
                String backupToken = BackUpFileUtil.readBackUpFromFile(TOKEN_BACKUP_TYPE);
                if (StringUtil.isEmptyNull(backupToken)) {
                    backupToken = AESLocal.encrypt(token);
                    BackUpFileUtil.backUpToFile(TOKEN_BACKUP_TYPE, backupToken);
                }
            }
            setAccountToken(token, true);
            // Also true when no token was found, because setAccountToken returns early on empty
            // input and catches its own parse errors; false only when restoring throws.
            return true;
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    private boolean saveAccountToFile(AccountData data) {
        if (!StorageUtil.hasSdcard()) return false;

        StringBuilder sb = new StringBuilder();
        sb.append("UserName=" + data.userName + "\r\n");
        sb.append("UserType=" + data.userType + "\r\n");
        sb.append("UserID=" + data.userId + "\r\n");
        // The last line has no CRLF; loadFromBackupFile's split still yields four lines.
        sb.append("ZyEid=" + data.zyeid);

        String path = PATH.getAccountBackDir() + ACCOUNT_DB_FILE;

        byte[] bytes;
        try {
            bytes = sb.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LOG.E("account", "getBytes error");
            return false;
        }

        try {
            // A negative save result deletes the file, but the method still returns true; false
            // only for missing storage, encoding failure or a thrown error.
            if (Common.FileSaveDataCRC(path, bytes, bytes.length) < 0) {
                FILE.delete(path);
            }
            return true;
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    private boolean saveAccountToPrefs(AccountData data) {
        // Name stored encrypted plus a SHA-256 copy; "UserID" is written to HuaweiPrefs but
        // loadFromPrefs takes the id from the device instead.
        SPHelper.getInstance().setString("UserName", AppSecurityUtils.getEncryptUserId(data.userName));
        SPHelper.getInstance().setString("UserName_only", Sha256Util.sha256(data.userName));
        SPHelper.getInstance().setString("UserType", data.userType);

        HuaweiPrefs.getInstance().setString("UserID", data.userId);

        // 清空昵称、头像
        HuaweiPrefs.getInstance().setString("Nickname", "");
        HuaweiPrefs.getInstance().setString("UserAvatar", "");

        try {
            HuaweiPrefs.getInstance().setString("UserPhone", AESLocal.encrypt(data.phone));
        } catch (Exception e) {
            LOG.e(e);
        }

        // 保存 ZyEid（JSON → 编码 → BASE64）
        if (data.zyeid != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("user", data.userName);
                json.put("zyeid", data.zyeid);
                byte[] bytes = json.toString().getBytes("utf-8");
                // JSON of user and zyeid, transformed in place with the device-keyed
                // Common.DataEncode, then Base64; loadFromPrefs reverses these steps.
                Common.DataEncode(bytes, bytes.length, DeviceInfor.getEncryptP7().hashCode());
                String encoded = BASE64.encode(bytes);
                HuaweiPrefs.getInstance().setString("UserZy", encoded);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return true;
    }

    /**
     * Priority is session token, then ZyEid, then neither. Example with a token:
     * "zysid=S&usr=U&rgt=T&p1=D". Only the user name is URL-encoded. Any change to the session,
     * ZyEid, name, type or id must be followed by this call.
     */
    private void refreshUrlParam() {
        if (hasToken()) {
            urlParam = "zysid=" + sessionId + "&usr=" + Uri.encode(accountData.userName)
                    + "&rgt=" + accountData.userType + "&p1=" + accountData.userId;
        } else if (hasZyEid()) {
            urlParam = "zyeid=" + accountData.zyeid + "&usr=" + Uri.encode(accountData.userName)
                    + "&rgt=" + accountData.userType + "&p1=" + accountData.userId;
        } else {
            urlParam = "usr=" + Uri.encode(accountData.userName) + "&rgt=" + accountData.userType
                    + "&p1=" + accountData.userId;
        }
    }

    public void addGlobalAccountChangeCallback(IAccountChangeCallback callback) {
        AccountChangeNotifier.getInstance().addGlobalAccountChangeCallback(callback);
    }

    public boolean checkRealName() {
        // With the checkRealName flag off any account passes; with it on a non-empty phone is
        // required.
        if (!SPHelper.getInstance().getBoolean("checkRealName", false)) {
            return true;
        }
        return !StringUtil.isEmptyNull(accountData.phone);
    }

    public void dgConfigLogout(boolean needSaveAccount) {
        // Without saving, the register flag is set and both session and account data are cleared;
        // the process is killed in both branches.
        if (!needSaveAccount) {
            SPHelperTemp.getInstance().setBoolean("IS_NEED_REGISTER", true);
            logout();
            accountData.logout();
        }
        APP.killProcess();
    }

    // ==================== 状态跟踪 ====================

    public void loadAccount(Context ctx, final AccountLoadListener callback) {
        // The token is restored first so the refreshUrlParam calls inside tryLoadAccount already
        // see the session. Both steps run on the calling thread, and the callback gets (tokenOk &&
        // accountOk, accountOk).
        boolean tokenOk = restoreToken(ctx);
        boolean accountOk = tryLoadAccount(ctx);
        if (firstLoadPending) {
            firstLoadPending = false;
            firstLoadResult = accountOk;
        }
        if (callback != null) {
            callback.onAccountLoadResult(tokenOk && accountOk, accountOk);
        }
    }

    /** 是否已发起过账号加载（避免重复触发） */
    public boolean loadRequested = false;

    public void logout() {
        // Only the session is cleared; name and type stay in accountData. The before notification
        // runs while the old session is still set, and both notifications pass "" as the new name.
        String userName = getUserName();

        // 通知账号变化前
        AccountChangeNotifier.getInstance().onBeforeAccountChange(userName, "");

        rsaPublicKey = "";
        sessionId = "";
        AccountCache.clear();
        HuaweiPrefs.getInstance().setString("AT", "");
        BackUpFileUtil.deleteBackUpFile(TOKEN_BACKUP_TYPE);
        refreshUrlParam();
        APP.setSwitchUser(true);

        // 通知账号变化后
        AccountChangeNotifier.getInstance().onAfterAccountChange(userName, "");
    }

    public void removeCacheToken(String userName) {
        // Removes the entry only when the cache holds five or more users; smaller caches are left
        // as they are.
        if (!StringUtil.isEmptyNull(userName) && tokenCache != null && tokenCache.size() >= 5) {
            tokenCache.remove(userName);
        }
    }

    public void removeGlobalAccountChangeCallback(IAccountChangeCallback callback) {
        AccountChangeNotifier.getInstance().removeGlobalAccountChangeCallback(callback);
    }

    /**
     * 保存登录记录（手机号登录时同时记录到号码列表）
     */
    public void saveLoginRecord(String uid, LoginType loginType) {
        // Empty or null input is recorded as uid "" with type Phone, which replaces "last" but
        // adds nothing to the phone list.
        if (TextUtils.isEmpty(uid) || loginType == null) {
            uid = "";
            loginType = LoginType.Phone;
        }
        try {
            String path = PATH.getAccountBackDir() + LOGIN_RECORD_FILE;
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            // Stored as the enum ordinal, and readLastLoginRecord returns it as a plain int, so
            // reordering LoginType changes the meaning of saved records.
            json.put("type", loginType.ordinal());

            // 合并历史手机号列表
            JSONObject existing = readLoginRecordJson();
            JSONArray phones = null;
            if (null != existing) {
                phones = existing.optJSONArray("phones");
            }
            if (null == phones) {
                phones = new JSONArray();
            }

            // The phone list is kept free of duplicates and grows only with phone logins; the
            // whole file is rewritten each time.
            if (loginType == LoginType.Phone && !TextUtils.isEmpty(uid)) {
                boolean newPhone = true;
                for (int i = 0; i < phones.length(); i++) {
                    if (uid.equals(phones.get(i))) {
                        newPhone = false;
                        break;
                    }
                }
                if (newPhone) {
                    phones.put(uid);
                }
            }

            JSONObject result = new JSONObject();
            result.put("last", json);
            result.put("phones", phones);

            byte[] bytes = result.toString().getBytes("utf-8");
            Common.FileSaveDataCRC(path, bytes, bytes.length);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 设置扩展信息（昵称、头像）变更回调
     */
    public void setAccountExtInfoChangeCallback(ChangeListener2 callback) {
        accountExtInfoCallback = callback;
    }

    public void setAccountToken(String tokenJson, boolean fromBackup) {
        if (TextUtils.isEmpty(tokenJson)) return;

        try {
            // The envelope carries a Base64 key under the name CipherKeys.getAesKey() and
            // encrypted content under "Data". The key is unwrapped with FAKE_KEY and "Data" is
            // decrypted with AES-GCM. A missing "Data", session_id, rsa_public_key or device_list
            // throws, is logged, and leaves sessionId and rsaPublicKey as they were.
            JSONObject json = new JSONObject(tokenJson);

            String encryptedData = null;
            json.optString(CipherKeys.getDesKey());
            String aesKey = json.optString(CipherKeys.getAesKey());
            encryptedData = json.getString(TokenKeys.KEY_DATA);

            String tokenContent = null;
            if (!TextUtils.isEmpty(aesKey)) {
                // AES 解密
                byte[] pubKeyBytes = BASE64.decode(aesKey);
                String plainKey = KeyDerivation.decryptPubSha256(new String(pubKeyBytes), FAKE_KEY);
                tokenContent = new String(AesCipherUtil.decryptGCM(
                        BASE64.decode(encryptedData), plainKey.getBytes()));
            } else {
                CrashHandler.throwCustomCrash(new Exception("NOT USE DES!!!!"));
            }

            JSONObject tokenJsonObj = new JSONObject(tokenContent);

            // 设备列表
            deviceList = new ArrayList<String>();
            if (tokenJsonObj.has(TokenKeys.KEY_FLAG)) {
                int flag = tokenJsonObj.getInt(TokenKeys.KEY_FLAG);
                boolean blacklist = (flag & 0x01) == 1;
            }
            JSONArray deviceArray = tokenJsonObj.getJSONArray(TokenKeys.KEY_DEVICE_LIST);
            int count = deviceArray.length();
            for (int i = 0; i < count; i++) {
                String deviceId = deviceArray.optString(i);
                if (deviceId != null) {
                    deviceList.add(deviceId);
                }
            }

            // 设备校验（当前跳过）
            String myModel = DeviceInfor.mModelNumber;
            if (!TextUtils.isEmpty(myModel)) {
                myModel = myModel.trim();
                String myHash = null;
                if (!TextUtils.isEmpty(myModel)) {
                    myHash = Sha256Util.getSha256(myModel);
                }
                if (!TextUtils.isEmpty(myHash)) {
                    String cmpHash = myHash.length() > 10 ? myHash.substring(0, 10) : myHash;
                    myHash.substring(0, 10);
                }
            }

            // This method never calls refreshUrlParam; callers that need the new session in
            // urlParam must call it afterwards.
            sessionId = tokenJsonObj.getString(TokenKeys.KEY_SESSION_ID);
            rsaPublicKey = tokenJsonObj.getString(TokenKeys.KEY_RSA_PUBLIC_KEY);
            // Keyed by the current user name, so the name has to be set before the token when both
            // change.
            tokenCache.put(accountData.userName, sessionId);

            // Fresh tokens are written to preference key "AT" and, encrypted, to the backup file;
            // tokens already restored from storage are not rewritten.
            if (!fromBackup) {
                HuaweiPrefs.getInstance().setString("AT", json.toString());
                BackUpFileUtil.backUpToFile(TOKEN_BACKUP_TYPE, AESLocal.encrypt(tokenJson.toString()));
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public void setAccountTokenByFix(String token, boolean fromBackup) {
        // An empty token ends the session, which setAccountToken alone would ignore.
        if (TextUtils.isEmpty(token)) {
            clearSession();
        } else {
            setAccountToken(token, fromBackup);
        }
    }

    public void setAccountZyeid(final String zyeid) {
        // null is stored as "", so hasZyEid and saveAccountToPrefs never see null here.
        if (zyeid == null) {
            accountData.zyeid = "";
        } else {
            accountData.zyeid = zyeid;
        }
        refreshUrlParam();
        saveAccountToPrefs(accountData);
        saveAccountToFile(accountData);
    }

    public String sign(String content) {
        // Uses rsaPublicKey, which is "" until a token has been parsed.
        return KeyDerivation.sign(content, rsaPublicKey);
    }

    public void updateAccount(final String userName, final String userType) {
        // Session and zyeid are kept; only name and type change, and both stores are rewritten.
        String oldUserName = accountData.userName;

        // 通知账号变化前
        AccountChangeNotifier.getInstance().onBeforeAccountChange(oldUserName, userName);

        accountData.userName = userName;
        accountData.userType = userType;
        refreshUrlParam();
        saveAccountToPrefs(accountData);
        saveAccountToFile(accountData);

        // 通知账号变化后
        AccountChangeNotifier.getInstance().onAfterAccountChange(oldUserName, userName);
    }

    public void updateAccount(final String avatar, final String userName,
                              final String userType, final String nickname, final String userToken,
                              final String phone, final String zyeid) {
        String oldUserName = accountData.userName;

        // 通知账号变化前
        AccountChangeNotifier.getInstance().onBeforeAccountChange(oldUserName, userName);

        // 更新 ZyEid（会触发 refreshUrlParam 和保存）
        Account.getInstance().setAccountZyeid(zyeid);

        accountData.userName = userName;
        accountData.userType = userType;
        accountData.nickname = nickname;
        accountData.phone = phone;

        // 提升头像质量
        String avatarUrl = avatar;
        try {
            // The last "/40" and everything after it become "/100", so ".../abc/40" turns into
            // ".../abc/100". Without "/40", lastIndexOf gives -1, substring throws, and the
            // original URL is kept.
            if (!StringUtil.isEmptyNull(avatar) && avatar.contains("q.qlogo.cn/qqapp")) {
                avatarUrl = avatar.substring(0, avatar.lastIndexOf("/40")) + "/100";
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        accountData.avatar = avatarUrl;

        // 保存 Token
        setAccountTokenByFix(userToken, false);

        // Called again so urlParam carries the session just parsed.
        refreshUrlParam();
        saveAccountToPrefs(accountData);
        saveAccountToFile(accountData);

        // 通知账号变化后
        AccountChangeNotifier.getInstance().onAfterAccountChange(oldUserName, userName);

        // 刷新 AB 配置
        IncentiveAB.getInstance().requestAB();
        DramaFreeAdConfig.getInstance().requestAB();

        // 检查青少年模式
        checkTeenagerLock();
    }

    public void release() {
    }

    /** 是否已存在对应用户的 Token 缓存 */
    public boolean hasToken(String userName) {
        if (StringUtil.isEmptyNull(userName)) return false;
        return tokenCache != null && tokenCache.containsKey(userName);
    }

    /**
     * 解析并更新扩展信息（JSON 格式）
     * 包含昵称、头像、手机号，通过回调通知外部
     */
    public void updateAccountExtInfo(String infoJson) {
        // Missing keys read as "", so absent fields overwrite the stored ones with empty values.
        if (TextUtils.isEmpty(infoJson)) return;
        try {
            JSONObject json = new JSONObject(infoJson);
            String nickname = json.optString(ExtInfoKeys.KEY_NICK);
            String avatar = json.optString(ExtInfoKeys.KEY_AVATAR);
            String phone = json.optString(ExtInfoKeys.KEY_PHONE);

            // QQ 头像提升为高清版本
            try {
                if (!StringUtil.isEmptyNull(avatar) && avatar.contains("q.qlogo.cn/qqapp")) {
                    avatar = avatar.substring(0, avatar.lastIndexOf("/40")) + "/100";
                }
            } catch (Throwable e) {
                // On failure the avatar is read again from the JSON, unchanged.
                avatar = json.optString(ExtInfoKeys.KEY_AVATAR);
                LOG.e(e);
            }

            accountData.avatar = avatar;
            accountData.nickname = nickname;
            accountData.phone = phone;

            // This save blanks nickname and avatar in preferences and rewrites the phone and the
            // other fields.
            saveAccountToPrefs(accountData);

            if (!TextUtils.isEmpty(nickname)) {
                accountData.nickname = nickname;
            }
            if (null != accountExtInfoCallback) {
                // The callback gets the parsed nickname and the possibly upgraded avatar.
                accountExtInfoCallback.onChange(nickname, avatar);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 发起 HTTP 请求验证登录态
     * 服务端返回 code=200 时退出登录
     */
    public CachedHttpRequest verifyLoginState(final VerifyCallback callback) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest source, int eventType, Object body) {
                // Event 5 with a non-empty string body is parsed: code 200 logs out and calls
                // onLogout, while any other code or bad JSON calls onVerifySuccess. An empty body
                // calls nothing, event 0 calls onVerifySuccess, and all other events are ignored.
                switch (eventType) {
                    case 5:
                        String json = (String) body;
                        if (!StringUtil.isEmptyNull(json)) {
                            try {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                if (code == 200) {
                                    Account.getInstance().logout();
                                    if (callback != null) {
                                        callback.onLogout();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onVerifySuccess();
                                    }
                                }
                            } catch (JSONException e) {
                                if (callback != null) {
                                    callback.onVerifySuccess();
                                }
                                LOG.e(e);
                            }
                        }
                        break;
                    case 0:
                        if (callback != null) {
                            callback.onVerifySuccess();
                        }
                        break;
                }
            }
        });
        // The user-info URL gets the account parameters appended without a signature; the request
        // is returned so the caller can keep hold of it.
        String urlString = URL.appendURLParamNoSign(URL.URL_USER_INFOR);
        request.getUrlString(urlString);
        return request;
    }
}

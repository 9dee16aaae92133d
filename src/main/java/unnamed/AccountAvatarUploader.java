/*
 * Sends third-party account binding data to the account upload URL. upload rejects calls that lack
 * platform, uid or authToken. buildUploadParams then puts the binding fields into a JSON object,
 * adding nick and avatar only if they were set beforehand through the setters. It encrypts that
 * JSON with a key derived from a random per-call key and wraps it with device, channel, version
 * and user fields. A new CacheableHttpPostRequest carrying the caller's listener posts the result.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.BASE64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传第三方账号绑定信息
 */
public class AccountAvatarUploader {
    /**
     * Optional fields that go into the encrypted JSON only when non-empty, so they must be set
     * before upload is called.
     */
    public String avatar;
    public String nick;

    /**
     * Replaced by a fresh request on every upload that passes the argument check, so it only ever
     * holds the most recent one.
     */
    public CacheableHttpPostRequest uploader;

    /**
     * Any exception from JSON building, key derivation or encryption is caught here and yields
     * null instead of a partly filled map.
     */
    private Map<String, String> buildUploadParams(String platform, int authMode, String uid, String authToken, String expiresTime, String refreshToken, String refreshExpiresTime) {
        Map<String, String> params = new HashMap<String, String>();

        try {
            JSONObject json1 = new JSONObject();
            json1.put("pkg_name", DeviceInfor.getApkPackageName());
            json1.put("platform", platform);
            json1.put("auth_mode", authMode);
            json1.put("uid", uid);
            json1.put("auth_token", authToken);

            // Unlike the refresh fields below, expires_in is put without an emptiness check.
            json1.put("expires_in", expiresTime);

            if (!TextUtils.isEmpty(nick)) {
                json1.put("nick", nick);
            }

            if (!TextUtils.isEmpty(avatar)) {
                json1.put("avatar", avatar);
            }
            if (!TextUtils.isEmpty(refreshToken)) {
                json1.put("refresh_token", refreshToken);
            }
            if (!TextUtils.isEmpty(refreshExpiresTime)) {
                json1.put("refresh_expires_in", refreshExpiresTime);
            }
            JSONObject extJson = new JSONObject();
            extJson.put("hw_login_version", 1);
            json1.put("ext_info", extJson);
            String json1Content = json1.toString();

            JSONObject json2 = new JSONObject();
            // The first 32 characters of a random key serve as memKey. The key derived from it and
            // Account.FAKE_KEY encrypts the JSON, and memKey itself travels Base64-encoded under
            // the name CipherKeys supplies.
            String memKey = AesCipherUtil.getRandomKey256().substring(0,32);
            String key = KeyDerivation.decryptPubSha256(memKey,Account.FAKE_KEY);
            json2.put(CipherKeys.getAesKey(), BASE64.encode(memKey.getBytes()));
            json2.put("Data", AesCipherUtil.encryptGCM(json1Content,key));

            params.put("bindinfo", json2.toString());
            params.put("imei", DeviceInfor.getEncryptP7());
            params.put("ver", "1.0");
            params.put("channel_id", Device.CHANNEL_ID);
            params.put("version_id", Device.APP_UPDATE_VERSION);
            params.put("device", DeviceInfor.mModelNumber);
            String userName = Account.getInstance().getUserName();
            params.put("user_name", userName);
            params.put("encrypt_method", AesCipherUtil.getSupportEncryptVerion());

            // Called only after every other entry is in the map, so it sees the complete parameter
            // set.
            AbstractAccountHandler.addSignParam(params);
        } catch (Exception e) {
            return null;
        }

        return params;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void upload(String platform, int authMode, String uid, String authToken, String expiresTime, HttpEventListener2 listener) {
        // Passes null for both refresh values, so refresh_token and refresh_expires_in are left
        // out of the JSON.
        upload(platform, authMode, uid, authToken, expiresTime, null, null, listener);
    }

    public void upload(String platform, int authMode, String uid, String authToken, String expiresTime, String refreshToken, String refreshExpiresTime, HttpEventListener2 listener) {
        // Returns without building params, creating a request or notifying the listener.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(authToken)) {
            return;
        }

        Map<String, String> params = buildUploadParams(platform, authMode, uid, authToken, expiresTime, refreshToken, refreshExpiresTime);
        uploader = new CacheableHttpPostRequest(listener);
        uploader.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_UPLOAD_AVATAR), params);
    }
}

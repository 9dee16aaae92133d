/*
 * Uploads a login binding, with an optional nickname and avatar, to the avatar-upload URL. Call
 * setNick and setAvatar first, then upload. upload checks the required arguments, builds the form
 * data and posts it through an HttpChannel that reports to the caller's listener. The binding
 * fields are serialized to JSON and encrypted with an AES key from AesUtil.generateKey. That key
 * is RSA-encrypted with an embedded public key, and both go into the "bindinfo" parameter. Device
 * and account parameters are sent in plain form beside it.
 */
package com.huawei.login;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountParamHelper;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.AesUtil;
import com.torbedor.iReader.tools.RsaUtil;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.net.HttpChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * @description 上传头像
 */
public class HWUploadAvatar
{
    /**
     * The nickname and avatar are kept across uploads and are sent only when they are non-empty.
     */
    private String mNick;
    private String mAvatar;
    /**
     * A new channel is created on every upload and replaces the previous one.
     */
    private HttpChannel mChannel;
    
    public void setNick(String nick)
    {
        mNick = nick;
    }
    
    public void setAvatar(String avatar)
    {
        mAvatar = avatar;
    }
    
    public void upload(String platForm, int authMode, String userId, String accessToken, String expiresIn, OnHttpEventListener callBack)
    {
        // Passing null for the refresh token and its expiry leaves both fields out of the payload.
        this.upload(platForm, authMode, userId, accessToken, expiresIn, null, null, callBack);
    }
    
    public void upload(String platForm, int authMode, String userId, String accessToken, String expiresIn, String refreshToken,
            String refreshExpiresIn, OnHttpEventListener callBack)
    {
        // If the platform, user id or access token is missing, the method returns without posting
        // and without calling the callback.
        if (TextUtils.isEmpty(platForm) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken))
        {
            return;
        }
        
        Map<String, String> mapData = buildPostData(platForm, authMode, userId, accessToken, expiresIn, refreshToken, refreshExpiresIn);
        
        mChannel = new HttpChannel(callBack);
        String noSign = URL.URL_ACCOUNT_UPLOAD_AVATAR;
        // The map is logged after encryption, so bindinfo appears in the log only in encrypted
        // form.
        LOG.log2File(noSign, mapData);
        // Common URL parameters are appended without a signature.
        String curSign = URL.appendURLParamNoSign(noSign);
        mChannel.post(curSign, mapData);
    }
    
    private Map<String, String> buildPostData(String platForm, int authMode, String userId, String accessToken, String expiresIn, String refreshToken,
            String refreshExpiresIn)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try
        {
            new Random();
            JSONObject jo = new JSONObject();
            jo.put("pkg_name", DeviceInfor.getApkPackageName());
            jo.put("platform", platForm);
            jo.put("auth_mode", authMode);
            jo.put("uid", userId);
            jo.put("auth_token", accessToken);
            // In org.json, putting a null value removes the key, so a null expiresIn leaves out
            // "expires_in".
            jo.put("expires_in", expiresIn);
            
            if(!TextUtils.isEmpty(mNick))
            {
                jo.put("nick", mNick);
            }
            
            if (!TextUtils.isEmpty(mAvatar))
            {
                jo.put("avatar", mAvatar);
            }
            
            if(!TextUtils.isEmpty(refreshToken))
            {
                jo.put("refresh_token", refreshToken);
            }
            
            if(!TextUtils.isEmpty(refreshExpiresIn))
            {
                jo.put("refresh_expires_in", refreshExpiresIn);
            }
            
            String postData = jo.toString();
            // A new key is generated on each call, so each request's Data is encrypted with its
            // own key.
            String mKey = AesUtil.generateKey();
            
            // The generated key is encrypted with the server's public key
            String keysStr = RsaUtil.encrypt(mKey, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAqSnnZ9BVOZjIMTkATIn29nM0hLOsQsXlPbqrGE4CUmDCncVBHdkfEIF73tSKjhYfLuPH1gDtHRKeCC1DQ4uYJL83oeHtXSldGUlfuv9rh0Q/2Hxl3iG8TUc1drTKTZFfkQWWseTb3vAx8Ggse9xZNTjI6enOEjNyGlAIF+RKrwIDAQAB");
            
            JSONObject infoObj = new JSONObject();
            infoObj.put("AesKey", keysStr);
            infoObj.put("Data", AesUtil.encrypt(postData, mKey));
            // Example shape: bindinfo = {"AesKey": RSA(key), "Data": AES(json, key)}.
            hashMap.put("bindinfo", infoObj.toString());
            
            hashMap.put("imei", DeviceInfor.getEncryptP7());
            hashMap.put("ver", "1.0");
            hashMap.put("channel_id", Device.channelId);
            hashMap.put("version_id", Device.APP_UPDATE_VERSION);
            hashMap.put("device", DeviceInfor.mModelNumber);
            hashMap.put("user_name", Account.getInstance().getUserName());
            hashMap.put("encrypt_method", "1");
            // The shared account parameters are added to the same map after the fixed fields.
            AccountParamHelper.appendAccountParams(hashMap);
        }
        catch (Exception e)
        {
            // If any JSON or encryption step throws, all parameters are discarded and null is
            // returned to upload.
            return null;
        }
        return hashMap;
    }
}

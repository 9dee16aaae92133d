/*
 * Keeps the account's access token, refresh token and user id in memory and mirrors each in
 * PreferenceStore, so values outlive a restart. Getters return the cached field and reload it from
 * storage only when it is null or empty; setters write both copies. Login state is derived from
 * the user id alone. New access tokens come by three paths: a TokenService callback, a new thread
 * running AccessTokenTask, or a direct fetch that writes the field and storage itself.
 */
package fm.qingting.customize.huaweireader.common.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import account.QtAccountApi;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.TokenService;

import unnamed.AppLogger;
import unnamed.PreferenceStore;
import unnamed.AccessTokenTask;
import unnamed.AccessTokenCallback;

@Keep
public class UserTokenUtil {
    public static UserTokenUtil instance;
    /**
     * Creates the shared instance on first call; every later caller gets the same object and so
     * the same cached fields.
     */
    public static UserTokenUtil instance() {
        if (instance == null) {
            instance = new UserTokenUtil();
        }
        return instance;
    }

    public String access_token;
    public String refresh_token;
    public String user_id;
    public Integer expires_in;
    public String token_type;
    public String hw_at;


    public String getAccess_token() {
        if (TextUtils.isEmpty(access_token)) {
            access_token = PreferenceStore.getString("sp_key_access_token");
        }
        return access_token;
    }

    /**
     * Unlike the other credentials, hw_at lives in memory only, so it is null again after the
     * process restarts.
     */
    public String getHw_at() {
        return hw_at;
    }

    public String getRefresh_token() {
        if (TextUtils.isEmpty(refresh_token)) {
            // The key must be spelled the same here and in setRefresh_token, or a stored refresh
            // token would never be found.
            refresh_token = PreferenceStore.getString("sp_key_resfres_token");
        }
        return refresh_token;
    }

    public String getUser_id() {
        if (TextUtils.isEmpty(user_id)) {
            user_id = PreferenceStore.getString("sp_key_user_id");
        }
        return user_id;
    }


    /**
     * True only when hw_at is non-empty and a user id exists in memory or storage; no token is
     * validated.
     */
    public boolean isHwLoginWithoutCheck() {
        return (!TextUtils.isEmpty(getHw_at()) && isLogin());
    }

    public boolean isLogin() {
        return (!TextUtils.isEmpty(getUser_id()) );
    }

    public void setHw_at(String hw_at) {
        this.hw_at = hw_at;
    }



    public void setAccess_token(String access_token) {
        this.access_token = access_token;
        PreferenceStore.putString("sp_key_access_token", access_token);

    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        PreferenceStore.putString("sp_key_resfres_token", refresh_token);
    }

    public void setUser_id(String user_id) {
        AppLogger.info("setUser_id<>" + user_id);
        this.user_id = user_id;
        PreferenceStore.putString("sp_key_user_id", user_id);
    }


    public void setQTSDKAccess_token() {
        // The task runs on a new thread, so this returns at once and the fields change later.
        new Thread(new AccessTokenTask(this)).start();

    }

    public void requestAccessToken(){
        TokenService.requestToken(new AccessTokenCallback(this));
    }

    /**
     * Calls the account API on the caller's thread and stores the result. If it throws QTException
     * the assignment never happens, so the old token stays in memory and in storage.
     */
    public void requestBlockingToken() {
        try {
            access_token = QtAccountApi.fetchAccessToken();
            PreferenceStore.putString("sp_key_access_token", access_token);
            // Only whether a token was received is logged, never the token itself
            AppLogger.info("setQTSDKAccess_token<>" + !TextUtils.isEmpty(access_token));

        } catch (QTException e) {
            e.printStackTrace();
        }
    }

    public void setQTSDKUserId() {
        // Whatever the API returns is stored as is; an empty id makes isLogin false afterwards.
        user_id = QtAccountApi.fetchUserId();
        PreferenceStore.putString("sp_key_user_id", user_id);
        AppLogger.info("setQTSDKUserId<>" + user_id);
    }


}

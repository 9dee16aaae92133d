/*
 * Stores third-party login credentials per platform in one private preferences file, under keys
 * prefixed with the platform name and an underscore. The uid and access token are encrypted with
 * AESLocal on write and decrypted on read, while the expiry is stored as a plain long. An
 * exception during a read, a write or a per-platform clear wipes the whole file, so a failure for
 * one platform drops every platform's data.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.tools.AESLocal;

public class ThirdAuthorStore {

    public static final String KEY_UID = "ThirdAuthorAndroidKeeperUid";
    public static final String KEY_OPEN_ID = "ThirdAuthorAndroidKeeperOpenId";
    public static final String KEY_ACCESS_TOKEN = "ThirdAuthorAndroidKeeperAccessToken";
    public static final String KEY_EXPIRES_IN = "ThirdAuthorAndroidKeeperExpiresIn";
    public static final String PREFS_NAME = "ThirdAuthorAndroidKeeper";

    /**
     * Only the uid is checked; an empty or missing token or expiry still counts as valid.
     */
    public static final boolean isValid(AuthorInfo authorInfo) {
        if (authorInfo != null && authorInfo.uid != null && !authorInfo.uid.equals("")) {
            return true;
        }
        return false;
    }

    @SuppressLint({"ApplySharedPref"})
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Blanks the qq, weixin and weibo entries one platform at a time; the keys remain, holding
     * empty values.
     */
    public static void clearAll(Context context) {

        clear(context, "qq");

        clear(context, "weixin");

        clear(context, "weibo");
    }

    /**
     * Missing keys reach decrypt as empty strings and the expiry defaults to 0, so callers should
     * pass the result to isValid. The open id key is never read here.
     */
    public static AuthorInfo readAccessToken(Context context, String platform) {
        if (context == null) {
            return null;
        }
        try {
            AuthorInfo authorInfo = new AuthorInfo(platform);
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            authorInfo.uid = AESLocal.decrypt(sharedPreferences.getString(platform + "_" + KEY_UID, ""));
            authorInfo.accessToken = AESLocal.decrypt(sharedPreferences.getString(platform + "_" + KEY_ACCESS_TOKEN, ""));
            authorInfo.expiresIn = sharedPreferences.getLong(platform + "_" + KEY_EXPIRES_IN, 0);
            return authorInfo;
        } catch (Exception e) {
            clear(context);
            return null;
        }
    }

    @SuppressLint({"ApplySharedPref"})
    public static void writeAccessToken(Context context, String platform, AuthorInfo authorInfo) {
        if (context == null || authorInfo == null) {
            return;
        }
        try {

            SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(platform + "_" + KEY_UID, AESLocal.encrypt(authorInfo.uid));
            edit.putString(platform + "_" + KEY_ACCESS_TOKEN, AESLocal.encrypt(authorInfo.accessToken));
            edit.putLong(platform + "_" + KEY_EXPIRES_IN, authorInfo.expiresIn);
            edit.commit();
        } catch (Exception e) {
            clear(context);
        }
    }

    @SuppressLint({"ApplySharedPref"})
    public static void clear(Context context, String platform) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(platform + "_" + KEY_UID, "");
            edit.putString(platform + "_" + KEY_ACCESS_TOKEN, "");
            edit.putLong(platform + "_" + KEY_EXPIRES_IN, 0L);
            edit.putString(platform + "_" + KEY_OPEN_ID, "");
            edit.commit();
        } catch (Exception e) {
            clear(context);
        }
    }
}

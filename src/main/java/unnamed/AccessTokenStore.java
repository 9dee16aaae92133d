/*
 * Stores one access token per user id in a private shared-preferences file, under keys made of the
 * id plus a token or expiry suffix. keepAccessToken writes both values in one synchronous commit.
 * readAccessToken rebuilds the token only when a non-empty string was saved and otherwise returns
 * null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AccessTokenStore {
    public static final String PREF_NAME = "Auth2_Token";
    public static final String TOKEN_SUFFIX = "_token";
    public static final String EXPIRES_TIME_SUFFIX = "_expiresTime";

    public AccessTokenStore() {
    }

    /**
     * Store AccessToken to local storage.
     *
     * @param activity    Not null.
     * @param accessToken Not null.
     */
    @SuppressLint("ApplySharedPref")
    public static void keepAccessToken(Context activity, String uid, AccessToken accessToken) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the stored tokens.
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(uid + TOKEN_SUFFIX, accessToken.getToken());
        editor.putLong(uid + EXPIRES_TIME_SUFFIX, accessToken.getExpiresTime());
        // commit() writes synchronously, so a read made right after this call sees the new values;
        // the lint suppression covers this choice over apply().
        editor.commit();
    }

    public static AccessToken readAccessToken(Context activity, String uid) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, 0);
        String token = pref.getString(uid + TOKEN_SUFFIX, "");
        // A missing expiry reads as 0, but it is used only when a token string was found.
        long expiresTime = pref.getLong(uid + EXPIRES_TIME_SUFFIX, 0L);
        if (!TextUtils.isEmpty(token)) {
            AccessToken accessToken = new AccessToken(token);
            accessToken.setExpiresTime(expiresTime);
            return accessToken;
        } else {
            return null;
        }
    }
}

// Stand-in for the access token of the note-export cloud service's OAuth SDK (the service YoudaoNoteExporter
// sends notes to): the token the service's authorisation hands back in a Bundle, and its expiry time
// (AccessTokenStore keeps both in the app's preferences).
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class AccessToken {
    /**
     * Bundle keys of an OAuth 2 authorisation answer.
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";

    private final String token;

    /**
     * Milliseconds since the epoch after which the token no longer works; 0 when unknown.
     */
    private long expiresTime;

    public AccessToken(String token) {
        this.token = token;
    }

    /**
     * The token of an authorisation answer, its expiry taken from "expires_in" (seconds from now);
     * null when the answer holds no token.
     */
    public static AccessToken fromBundle(Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString(KEY_ACCESS_TOKEN))) {
            return null;
        }
        AccessToken accessToken = new AccessToken(bundle.getString(KEY_ACCESS_TOKEN));
        String expiresIn = bundle.getString(KEY_EXPIRES_IN);
        try {
            long seconds = expiresIn == null ? bundle.getLong(KEY_EXPIRES_IN) : Long.parseLong(expiresIn);
            if (seconds > 0) {
                accessToken.setExpiresTime(System.currentTimeMillis() + seconds * 1000L);
            }
        } catch (NumberFormatException e) {
            accessToken.setExpiresTime(0L);
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * A token that is there and has not expired; one without a known expiry is not trusted.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}

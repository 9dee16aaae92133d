// Stand-in for the authoriser of the note-export cloud service's OAuth SDK. Sign-in services are not rebuilt:
// the service's sign-in page cannot be reached here, so every authorisation ends in onError and no token is
// ever handed out (the exporter then shows its authorisation error).
package unnamed;

import android.app.Activity;

public class YoudaoAuthorizer {
    private static YoudaoAuthorizer instance;

    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;

    private YoudaoAuthorizer(String clientId, String clientSecret, String redirectUri) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    /**
     * The authoriser of this client; a new one when the client credentials change.
     */
    public static synchronized YoudaoAuthorizer getInstance(String clientId, String clientSecret, String redirectUri) {
        if (instance == null || !equal(instance.clientId, clientId) || !equal(instance.clientSecret, clientSecret)
                || !equal(instance.redirectUri, redirectUri)) {
            instance = new YoudaoAuthorizer(clientId, clientSecret, redirectUri);
        }
        return instance;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The sign-in page is not available: the listener is told that authorisation failed.
     */
    public void authorize(Activity activity, YoudaoAuthListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }
}

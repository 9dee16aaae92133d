// Stand-in for the QingTing SDK entry point QTSDK: the QingTing service is not present here, so no
// user can sign in (login ends in onException) and no program URL can be had (the callback gets a
// QTException); the server URL and client id are only kept.
package fm.qingting.qtsdk;

import android.content.Context;

public final class QTSDK {
    /** The SDK's error code for a call that needs the (absent) QingTing service. */
    private static final int ERROR_SERVICE_UNAVAILABLE = 503;

    private static String serverUrl;

    private static String clientId;

    private QTSDK() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void init(Context context, String id) {
        clientId = id;
    }

    public static void login(String openId, OnQTLoginListener listener) {
        if (listener != null) {
            listener.onException(new QTException(ERROR_SERVICE_UNAVAILABLE,
                "QingTing sign-in is not available (server " + serverUrl + ", client " + clientId + ")"));
        }
    }

    /** Forgets the signed-in user; none is signed in here. */
    public static void clear() {
    }

    public static void requestProgramUrl(int channelId, int programId, QTCallback<QTEditionResult> callback) {
        if (callback != null) {
            callback.done(null, new QTException(ERROR_SERVICE_UNAVAILABLE,
                "QingTing program " + channelId + "/" + programId + " is not available"));
        }
    }
}

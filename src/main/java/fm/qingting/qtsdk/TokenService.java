package fm.qingting.qtsdk;

import account.QtAccountApi;

/**
 * Fetches the QingTing access token off the calling thread and hands it to a listener.
 */
public final class TokenService {
    private TokenService() {
    }

    /**
     * Told the access token, or why it could not be had.
     */
    public interface OnTokenListener {
        void onToken(String accessToken);

        void onException(QTException cause);
    }

    public static void requestToken(final OnTokenListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = QtAccountApi.fetchAccessToken();
                    if (listener != null) {
                        listener.onToken(token);
                    }
                } catch (QTException e) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }
            }
        }, "QT-token");
        thread.start();
    }
}

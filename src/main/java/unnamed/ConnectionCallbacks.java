package unnamed;

import android.content.Intent;

/**
 * <p>ConnectionCallbacks<p>
 * connect api client result listener.
 */
public interface ConnectionCallbacks {
    /**
     * onConnected
     * connect api client success.
     */
    void onConnected();

    /**
     * onConnectionFailed
     * connect api client failed.
     *
     * @param errorCode errorCode
     */
    void onConnectionFailed(int errorCode);

    /**
     * onConnectionSuspended
     * connect api client suspended.
     *
     * @param connectionSuspendedError ConnectionSuspendedErrorCause
     */
    void onConnectionSuspended(int connectionSuspendedError);

    /**
     * onHandleActivityResult
     *
     * handle the result of startActivityForResult.
     *
     * @param requestCode requestCode.
     * @param resultCode resultCode.
     * @param data Intent.
     */
    void onHandleActivityResult(final int requestCode,final int resultCode,final Intent data);
}

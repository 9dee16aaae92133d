package unnamed;

import android.content.Intent;

/**
 * Told how the connection of a HuaweiApiClient goes (through HuaweiAccountLogin's relays), and of
 * the activity result of a sign-in screen it started.
 */
public interface HuaweiConnectionListener {
    void onHandleActivityResult(int requestCode, int resultCode, Intent data);

    void onConnected();

    void onConnectionFailed(int statusCode);

    void onConnectionSuspended(int statusCode);
}

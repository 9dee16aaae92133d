package unnamed;

import android.content.Intent;

/**
 * Told by {@link HwApiClientManager} how the connection to the Huawei API client goes, and handed
 * the activity results that resolving a connection failure brings back.
 */
public interface HwApiConnectStatusObserver {

    void onConnected();

    void onConnectionSuspended(int cause);

    void onConnectionFailed(int errorCode);

    void onHandleActivityResult(int requestCode, int resultCode, Intent data);
}

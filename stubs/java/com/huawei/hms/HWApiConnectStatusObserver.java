// Stand-in for the HMS helper interface HWApiConnectStatusObserver: told how the shared HMS client's connection went.
package com.huawei.hms;

import android.content.Intent;

public interface HWApiConnectStatusObserver {
    void onConnected();

    void onConnectionSuspended(int cause);

    void onConnectionFailed(int errorCode);

    void onHandleActivityResult(int requestCode, int resultCode, Intent data);
}

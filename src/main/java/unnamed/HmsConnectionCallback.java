package unnamed;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

/**
 * Connection callbacks of the pen SDK's HMS account client: once the client has connected the sign-in goes on
 * (HmsLoginManager2.doLogin3 leaves it to this callback); a failed or suspended connection ends the login with
 * CONNECT_ERROR and releases the client, so the next login builds a fresh one.
 */
public class HmsConnectionCallback implements HuaweiApiClient.ConnectionCallbacks,
    HuaweiApiClient.OnConnectionFailedListener {
    private static final String TAG = "PenSdk_HmsLogin";

    private final HmsLoginManager2 loginManager;

    public HmsConnectionCallback(HmsLoginManager2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onConnected() {
        AppLog2.info3(TAG, "onConnected");
        loginManager.signIn2();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        AppLog2.info3(TAG, "onConnectionSuspended cause: " + cause);
        notifyConnectError();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppLog2.info3(TAG, "onConnectionFailed: " + (result == null ? "null" : result.getErrorCode()));
        notifyConnectError();
    }

    private void notifyConnectError() {
        PenLoginDispatcher.notifyLogin(PenLoginConstants.PenLoginResult.CONNECT_ERROR.getResultCode(),
            PenLoginConstants.PenLoginResult.CONNECT_ERROR.getDesc(), loginManager.getAccountName());
        loginManager.release3();
    }
}

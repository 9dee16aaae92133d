/*
 * Receives the status of an upgrade install. Whatever the result, it hands the stored controller,
 * context, intent and service connection back to ReaderController.finishInstall.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class UpgradeInstallCallback extends StatusReceiver.StatusReceiverStub {
    public final ReaderController installer;
    public final Context context;
    public final Intent intent;
    public final ServiceConnection connection;

    public UpgradeInstallCallback(ReaderController installer, Context context, Intent intent, ServiceConnection connection) {
        this.installer = installer;
        this.context = context;
        this.intent = intent;
        this.connection = connection;
    }

    @Override
    public void onStatus(int resultCode, String resultMsg) {
        // Zero counts as success; any other code is only logged here.
        if (resultCode != 0) {
            String message = "upgradeInstall onFinished  resultCode = " + resultCode + "resultMsg = " + resultMsg;
            Log.e("UpgradeInstallCallback", message);
        }
        // Runs for success and failure alike, so finishInstall always follows a status report.
        ReaderController.finishInstall(installer, context, intent, connection);
    }
}

/*
 * Receives a silent-install status and, on success, calls ReaderController.launchAfterInstall with
 * the controller, intent, context and start ID captured at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SilentInstallCallback extends StatusReceiver.StatusReceiverStub {
    public final ReaderController installer;
    public final Intent intent;
    public final Context context;
    public final int startId;

    public SilentInstallCallback(ReaderController installer, Intent intent, Context context, int startId) {
        this.installer = installer;
        this.intent = intent;
        this.context = context;
        this.startId = startId;
    }

    @Override
    public void onStatus(int n, String s) {
        // Any non-zero code counts as failure: code and message are logged and the launch is
        // skipped.
        if (n != 0) {
            final StringBuilder sb = new StringBuilder("silentInstallPageAbility onFinished resultCode = ");
            sb.append(n);
            sb.append(",resultMsg = ");
            sb.append(s);
            Log.e("SilentInstallCallback", sb.toString());
            return;
        }
        ReaderController.launchAfterInstall(this.installer, this.intent, this.context, this.startId);
    }
}

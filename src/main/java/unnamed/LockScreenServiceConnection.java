package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * FmHelper's binding to the lock-screen player service (unbound in FmHelper.unBindService).
 */
public class LockScreenServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.log("LockScreenServiceConnection<onServiceConnected>" + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.log("LockScreenServiceConnection<onServiceDisconnected>" + name);
    }
}

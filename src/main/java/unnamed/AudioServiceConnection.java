package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * FmHelper's binding to the player's AudioFocusService (audio focus and the play notification): the
 * service lives while the module is bound to it.
 */
public class AudioServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.log("AudioServiceConnection<onServiceConnected>" + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.log("AudioServiceConnection<onServiceDisconnected>" + name);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        // The service hands out no binder; it is bound (and runs) all the same.
        AppLogger.log("AudioServiceConnection<onNullBinding>" + name);
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * While the QingTing module runs (FmHelper starts and stops it), tells its registered views (the mini
 * player bar) of each change of the network connection, so that they can pause before mobile data is
 * used.
 */
public final class SdkLifecycleManager {
    /** A view told of network changes. */
    public interface ConnectivityListener {
        void onReceive(Context context, Intent intent);
    }

    public static final SdkLifecycleManager instance = new SdkLifecycleManager();

    private final List<ConnectivityListener> listeners = new ArrayList<>();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ConnectivityListener listener : new ArrayList<>(listeners)) {
                listener.onReceive(context, intent);
            }
        }
    };

    private SdkLifecycleManager() {
    }

    public static SdkLifecycleManager getInstance() {
        return instance;
    }

    public void start() {
        if (context == null && AppContextHolder.getContext() != null) {
            context = AppContextHolder.getContext().getApplicationContext();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    public void register(ConnectivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ConnectivityListener listener) {
        listeners.remove(listener);
    }
}

// Stand-in for the HSF (silent install framework) SDK's connection client behind unnamed.ConnectionClient (the app's
// copy of the SDK's client, as hvi's HsfApi): the HSF service is absent here, so connect reports a failed
// connection (service missing) on the main thread, nothing is ever connected and no service is found.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hvi.ability.component.hsf.HsfService;

public class ConnectionClientImpl extends ConnectionClient {
    /** The failure code of a connect when the HSF service is not installed. */
    public static final int SERVICE_MISSING = 1;

    private final Context context;

    private final ConnectionCallback callback;

    public ConnectionClientImpl(Context context, ConnectionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public HsfService queryService(String targetName) {
        return null;
    }

    @Override
    public void connect() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionFailed(SERVICE_MISSING);
            }
        });
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }
}

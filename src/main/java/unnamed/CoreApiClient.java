/*
 * Implements ApiClient by passing the connection work to a connector built for each instance. The
 * constructor copies the callbacks and hands the config to the connector. connect later passes the
 * stored callback set to it, and the connected and connecting checks are answered by the
 * connector.
 */
package unnamed;

import android.content.Context;

import com.huawei.appgallery.coreservice.api.ApiClient;
import com.huawei.appgallery.coreservice.api.ConnectConfig;
import com.huawei.appgallery.coreservice.e;

import java.util.HashSet;
import java.util.Set;
import unnamed.ConnectionClient.ConnectionCallback;

/**
 * ApiClient backed by its own {@link e} connector.
 */
public class CoreApiClient implements ApiClient
{
    public final Set<ConnectionCallback> callbacks = new HashSet<ConnectionCallback>();

    public Context context;

    public e connector;

    public CoreApiClient(Context context, Set<ConnectionCallback> callbacks, ConnectConfig config)
    {
        // Stores the application context rather than the one passed in, and getContext returns it.
        this.context = context.getApplicationContext();
        this.callbacks.addAll(callbacks);

        this.connector = new e(context);
        this.connector.a(config);
    }

    public e getConnector()
    {
        return this.connector;
    }

    @Override
    public void connect()
    {
        this.connector.a(this.callbacks);
    }

    @Override
    public void disconnect()
    {
        this.connector.a();
    }

    @Override
    public Context getContext()
    {
        return this.context;
    }

    @Override
    public ApiClient getDelegate()
    {
        // There is no delegate client, so callers always get null.
        return null;
    }

    @Override
    public boolean isConnected()
    {
        return this.connector.b();
    }

    @Override
    public boolean isConnecting()
    {
        return this.connector.c();
    }
}

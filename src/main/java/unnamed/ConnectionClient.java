/*
 * Declares the connect, disconnect and state queries of an HsfConnector as abstract methods, and
 * offers a factory that builds the ConnectionClientImpl implementation, which reports outcomes
 * through ConnectionCallback.
 */
package unnamed;

import android.content.Context;

public abstract class ConnectionClient implements HsfConnector {
    @Override
    public abstract Context getContext();

    @Override
    public abstract void disconnect();

    @Override
    public abstract void connect();

    @Override
    public abstract boolean isConnected();

    @Override
    public abstract boolean isConnecting();

    /**
     * The implementation receives the application-wide context from
     * context.getApplicationContext(), not the context the caller passed in.
     */
    public static ConnectionClient newInstance(Context context, ConnectionCallback connectionCallback) {
        return new ConnectionClientImpl(context.getApplicationContext(), connectionCallback);
    }

    public interface ConnectionCallback {
        public static final int CONNECT_TYPE = 1;

        void onConnectionFailed(int errorCode);

        void onConnectionSuspended(int cause);

        void onConnected();
    }
}

// Stand-in for the HMS Core class HuaweiApiClient: HMS Core is absent, so connect never connects; it reports SERVICE_MISSING to the connection-failed listeners on the main thread.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    private final Context context;

    private final List<Api<?>> apis;

    private final List<Scope> scopes;

    private final List<ConnectionCallbacks> connectionCallbacks;

    private final List<OnConnectionFailedListener> failedListeners;

    private SubAppInfo subAppInfo;

    private HuaweiApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = new ArrayList<Api<?>>(builder.apis);
        this.scopes = new ArrayList<Scope>(builder.scopes);
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public void setSubAppInfo(SubAppInfo subAppInfo) {
        this.subAppInfo = subAppInfo;
    }

    public SubAppInfo getSubAppInfo() {
        return subAppInfo;
    }

    public void connect(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                for (OnConnectionFailedListener l : failedListeners) {
                    l.onConnectionFailed(result);
                }
            }
        });
    }

    public void connectForeground() {
        connect(null);
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;

        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;

        private final List<Api<?>> apis = new ArrayList<Api<?>>();

        private final List<Scope> scopes = new ArrayList<Scope>();

        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(api);
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}

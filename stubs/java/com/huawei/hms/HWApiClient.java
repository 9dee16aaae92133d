// Stand-in for the HMS helper class HWApiClient: the app's shared HuaweiApiClient; as HMS Core is absent, connecting tells the observers it failed.
package com.huawei.hms;

import android.content.Context;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HWApiClient {
    private static HWApiClient instance;

    private final List<HWApiConnectStatusObserver> observers = new CopyOnWriteArrayList<HWApiConnectStatusObserver>();

    private HuaweiApiClient client;

    private boolean resolveError = true;

    private HWApiClient() {
    }

    public static synchronized HWApiClient getInstance() {
        if (instance == null) {
            instance = new HWApiClient();
        }
        return instance;
    }

    public synchronized HuaweiApiClient getClient() {
        if (client == null) {
            Context context = com.huawei.hvi.ability.util.AppContext.getContext();
            client = new HuaweiApiClient.Builder(context)
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        for (HWApiConnectStatusObserver o : observers) {
                            o.onConnectionFailed(result.getErrorCode());
                        }
                    }
                })
                .build();
        }
        return client;
    }

    public void addHwApiConnectStatusObserver(HWApiConnectStatusObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeHwApiConnectStatusObserver(HWApiConnectStatusObserver observer) {
        observers.remove(observer);
    }

    public void isResolveError(boolean resolve) {
        this.resolveError = resolve;
    }

    public void connectClient() {
        getClient().connect(null);
    }
}

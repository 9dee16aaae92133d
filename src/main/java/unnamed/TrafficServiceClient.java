/*
 * Forwards traffic events to a bound remote service. The first state change binds the service, and
 * the connection callback stores or clears the service interface. Each event method sends only
 * while an interface is stored, so events before the connection or after a disconnect are dropped.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.apm6.traffic.TrafficTransportService;
import com.bytedance.news.common.service.manager.ServiceManager;

public class TrafficServiceClient implements EventListener5 {

    public TrafficService service;

    public boolean isBinding = false;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TrafficServiceClient.this.service = TrafficService.Stub.asInterface(service);
            if (ApmDebug.isDebugMode()) {
                ApmLogger.log("APM-Traffic-Detail", "onServiceConnected :" + (TrafficServiceClient.this.service != null));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TrafficServiceClient.this.service = null;
        }
    };

    @Override
    public void onStateChanged(boolean autoTraffic, boolean autoStart) {
        // The flag stays set once binding starts and nothing in this class clears it, so later
        // state changes don't bind again.
        if (isBinding) {
            return;
        }
        isBinding = true;
        ServiceManager.getService(Provider.class);
        ApmDebug.context.bindService(new Intent(ApmDebug.context, TrafficTransportService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onEventWithFlag(String eventName, boolean flag) {
        // Read once into a local, so the null check and the call use the same reference even if a
        // disconnect clears the field.
        TrafficService current = service;
        if (current != null) {
            try {
                current.sendEvent(eventName, flag);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void onEvent(String eventName) {
        TrafficService current = service;
        if (current != null) {
            try {
                current.sendEvent(eventName);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void onEventData(StorageLimits data) {
        if (ApmDebug.isDebugMode()) {
            ApmLogger.log("APM-Traffic-Detail", "SubCollector updateConfig: " + data.autoClean);
        }
        // The collector is refreshed only when autoClean is set; otherwise the data is only
        // logged, and only in debug mode.
        if (data.autoClean) {
            TrafficManager.Holder.INSTANCE.collector.refresh();
        }
    }
}

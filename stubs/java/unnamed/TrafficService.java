// Stand-in for the ByteDance APM 6 traffic service's binder interface (its name is cut to the unnamed package where
// TrafficServiceClient uses it): the events that a process hands to the traffic service in the main process. The
// service (com.bytedance.apm6.traffic.TrafficTransportService) offers no binder here, so no proxy is ever made.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TrafficService extends IInterface {
    void sendEvent(String eventName, boolean flag) throws RemoteException;

    void sendEvent(String eventName) throws RemoteException;

    abstract class Stub extends Binder implements TrafficService {
        static final String DESCRIPTOR = "unnamed.TrafficService";

        static final int TRANSACTION_SEND_EVENT_WITH_FLAG = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_SEND_EVENT = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static TrafficService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TrafficService) {
                return (TrafficService) local;
            }
            return new Proxy(binder);
        }
    }

    final class Proxy implements TrafficService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void sendEvent(String eventName, boolean flag) throws RemoteException {
            send(Stub.TRANSACTION_SEND_EVENT_WITH_FLAG, eventName, flag);
        }

        @Override
        public void sendEvent(String eventName) throws RemoteException {
            send(Stub.TRANSACTION_SEND_EVENT, eventName, null);
        }

        private void send(int code, String eventName, Boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeString(eventName);
                if (flag != null) {
                    data.writeInt(flag ? 1 : 0);
                }
                remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}

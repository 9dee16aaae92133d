/*
 * Binder client side for a remote service that returns a device id string. Stub.asInterface
 * returns an in-process implementation when the binder has one registered under the descriptor.
 * Otherwise it wraps the binder in Proxy2, whose getDeviceId sends one transaction and reads a
 * string reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {

    public static abstract class Stub extends Binder implements DeviceIdService {

        /**
         * A null binder yields null rather than a proxy.
         */
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iInterface != null && iInterface instanceof DeviceIdService)
                return (DeviceIdService) iInterface;
            else
                return new Proxy2(binder);
        }

        public static class Proxy2 implements DeviceIdService {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // so the string is read only after a successful call.
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }

    }
}

/*
 * Binder interface for a remote service with two operations: a readiness notice and an event
 * report that can carry a result callback. Stub.asInterface turns an IBinder into this interface.
 * It returns the local object in the same process, or otherwise a Proxy2 that marshals each call
 * into a Parcel. On the receiving side, Stub.onTransact unmarshals by transaction code, invokes
 * the implementation and writes a no-exception marker into the reply. Both sides must agree on
 * codes, interface token and argument order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPPSServiceApi extends IInterface {
    void notifyReady() throws RemoteException;

    void reportEvent(String adType, String eventReq, IPPSResultCallback iPPSResultCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements IPPSServiceApi {

        public static class Proxy2 implements IPPSServiceApi {
            /**
             * Used only when transact returns false; while it is null, the reply is read as usual.
             */
            public static IPPSServiceApi defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.android.hms.ppskit.IPPSServiceApi");
                    // Code 1 carries only the interface token; readException rethrows any
                    // exception the remote side wrote into the reply.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyReady();
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels come from the pool, so they are returned in finally whether the
                    // call succeeds, throws or is delegated.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportEvent(String adType, String eventReq, IPPSResultCallback iPPSResultCallback) throws RemoteException {
                IBinder callbackBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.android.hms.ppskit.IPPSServiceApi");
                    // Written in the order adType, eventReq, callback binder, which onTransact
                    // reads back in the same order.
                    data.writeString(adType);
                    data.writeString(eventReq);
                    // A null callback is sent as a null binder instead of failing on asBinder.
                    if (iPPSResultCallback != null) {
                        callbackBinder = iPPSResultCallback.asBinder();
                    } else {
                        callbackBinder = null;
                    }
                    data.writeStrongBinder(callbackBinder);
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reportEvent(adType, eventReq, iPPSResultCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IPPSServiceApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.huawei.android.hms.ppskit.IPPSServiceApi");
            // A local IPPSServiceApi is returned directly, so calls within the same process skip
            // marshalling.
            if (localInterface == null || !(localInterface instanceof IPPSServiceApi)) {
                return new Proxy2(binder);
            }
            return (IPPSServiceApi) localInterface;
        }

        public static IPPSServiceApi getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface rejects a parcel whose token differs from this interface's name
                // before any argument is read.
                data.enforceInterface("com.huawei.android.hms.ppskit.IPPSServiceApi");
                notifyReady();
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.huawei.android.hms.ppskit.IPPSServiceApi");
                reportEvent(data.readString(), data.readString(), IPPSResultCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.huawei.android.hms.ppskit.IPPSServiceApi");
                return true;
            }
        }
    }
}

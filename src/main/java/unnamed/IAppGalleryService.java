/*
 * Defines a Binder IPC interface with one call, dispatch. Stub.asInterface returns the in-process
 * implementation when the binder has one and otherwise wraps the binder in Proxy2. Proxy2 writes
 * the interface token and both arguments into a Parcel and sends transaction code 1 to the remote
 * side. If transact returns false and Proxy2.sDefaultImpl is set, the call goes to that default
 * implementation instead.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.appmarket.framework.coreservice.DataHolder;

public interface IAppGalleryService extends IInterface {
    void dispatch(DataHolder dataHolder, DataHolderHelper dataHolderHelper) throws RemoteException;

    public static abstract class Stub extends Binder implements IAppGalleryService {
        public static IAppGalleryService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static IAppGalleryService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
            // queryLocalInterface returns an object only when the service lives in the same
            // process; otherwise calls must be marshalled through the proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IAppGalleryService)) ? new Proxy2(iBinder) : (IAppGalleryService) queryLocalInterface;
        }

        public static class Proxy2 implements IAppGalleryService {
            public IBinder mRemote;
            public static IAppGalleryService sDefaultImpl;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void dispatch(DataHolder dataHolder, DataHolderHelper dataHolderHelper) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
                    // The 1/0 flag tells the receiver whether a DataHolder follows, so null can be
                    // sent without writing a body.
                    if (dataHolder != null) {
                        data.writeInt(1);
                        dataHolder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null helper is sent as a null binder rather than being left out, which
                    // keeps the parcel layout fixed.
                    data.writeStrongBinder(dataHolderHelper != null ? dataHolderHelper.asBinder() : null);
                    // When transact succeeds, or when no default implementation exists, any
                    // exception the remote side wrote into the reply is rethrown here.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().dispatch(dataHolder, dataHolderHelper);
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even if
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}

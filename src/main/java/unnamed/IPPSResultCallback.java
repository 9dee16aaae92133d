/*
 * Binder callback with one call, onResult(String, int, String), laid out like an AIDL interface.
 * Stub is the receiving side: a local implementation extends it, and onTransact unpacks
 * transaction code 1 into onResult. Proxy2 is the sending side: it packs the same three values in
 * the same order and transacts them to the remote binder. asInterface chooses between the two for
 * a given IBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPPSResultCallback extends IInterface {
    void onResult(String str, int i, String str2) throws RemoteException;

    public static abstract class Stub extends Binder implements IPPSResultCallback {
        private static final String DESCRIPTOR = "com.huawei.android.hms.ppskit.IPPSResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPPSResultCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process exposes the local object, so calls reach it directly
            // with no parceling; any other binder is wrapped in a Proxy2.
            if (queryLocalInterface != null && (queryLocalInterface instanceof IPPSResultCallback)) {
                return (IPPSResultCallback) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        public static IPPSResultCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // This code is answered with the descriptor alone, and other unknown codes go to
                // Binder's default handling.
                if (code == 1598968902) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the interface token, then reads the arguments in the exact order Proxy2
            // writes them.
            data.enforceInterface(DESCRIPTOR);
            onResult(data.readString(), data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }

        public static class Proxy2 implements IPPSResultCallback {
            public static IPPSResultCallback sDefaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(String str, int i, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(i);
                    data.writeString(str2);
                    // If transact returns false and a fallback is registered in sDefaultImpl, the
                    // call goes there; otherwise readException rethrows any exception the remote
                    // side wrote.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResult(str, i, str2);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and are recycled on every path, including
                    // the early return.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

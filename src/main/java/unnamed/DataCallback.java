/*
 * Binder IPC interface in the standard AIDL shape with a single call, callback(DataBuffer). Stub
 * is the receiving side: it registers itself under the descriptor string, and in onTransact it
 * unpacks the parcel and calls the subclass's callback. asInterface returns the Stub directly when
 * the binder is local and otherwise wraps it in Proxy2. Proxy2.callback writes the same parcel
 * layout and sends it with transact. Both sides depend on the same descriptor and on transaction
 * code 1.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;

public interface DataCallback extends IInterface {
    void callback(DataBuffer dataBuffer) throws RemoteException;

    abstract class Stub extends Binder implements DataCallback {
        public static final String DESCRIPTOR = "com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback";
        /**
         * Proxy2.callback and Stub.onTransact share this code; if they differed, the call would
         * fall through to Binder's default handling.
         */
        public static final int TRANSACTION_CALLBACK = 1;

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object directly to callers in the same process.
            attachInterface(this, "com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback");
        }

        public static DataCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback");
            // A local interface of some other type is also wrapped in Proxy2, so the cast below
            // only ever sees a DataCallback.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DataCallback)) {
                return new Proxy2(iBinder);
            }
            return (DataCallback) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // TRANSACTION_CALLBACK is the callback call. INTERFACE_TRANSACTION replies with the
            // descriptor. Any other code goes to Binder's default handling.
            if (code != TRANSACTION_CALLBACK) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback");
                return true;
            }
            data.enforceInterface("com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback");
            // A leading int says whether a DataBuffer follows. Nonzero means it is read through
            // its CREATOR; zero means null is passed, which mirrors what Proxy2.callback writes.
            callback(data.readInt() != 0 ? DataBuffer.CREATOR.createFromParcel(data) : null);
            // Writes the no-exception marker that Proxy2 checks with reply.readException.
            reply.writeNoException();
            return true;
        }

        public static class Proxy2 implements DataCallback {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback";
            }

            @Override
            public void callback(DataBuffer dataBuffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback");
                    // Writes 1 followed by the buffer, or 0 alone for null; this is the flag
                    // Stub.onTransact reads.
                    if (dataBuffer != null) {
                        data.writeInt(1);
                        dataBuffer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_CALLBACK, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

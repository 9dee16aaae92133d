/*
 * Defines a Binder IPC contract for sending a DataBuffer to a service, either synchronously for a
 * DataBuffer reply or asynchronously with a DataCallback. InvokeStub is the service side: it
 * registers under DESCRIPTOR, and onTransact decodes each incoming parcel and calls the matching
 * abstract method. InvokeProxy is the client side: it writes the same layout and sends it with
 * transact. Both sides must agree on the transaction codes and on the int flag, 1 or 0, written
 * before each optional DataBuffer.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;

public interface InvokeInterface extends IInterface {
    void asyncCall(DataBuffer dataBuffer, DataCallback dataCallback) throws RemoteException;

    DataBuffer syncCall(DataBuffer dataBuffer) throws RemoteException;

    public static abstract class InvokeStub extends Binder implements InvokeInterface {
        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface, so both sides need the same string.
         */
        public static final String DESCRIPTOR = "com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke";
        public static final int TRANSACTION_asyncCall = 2;
        public static final int TRANSACTION_syncCall = 1;

        public InvokeStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, the local object is returned and calls skip
         * parceling; otherwise the binder is wrapped in a proxy. A null binder gives null.
         */
        public static InvokeInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof InvokeInterface)) {
                return (InvokeInterface) localInterface;
            }
            return new InvokeProxy(binder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is syncCall and 2 is asyncCall; the one other value handled replies with
            // DESCRIPTOR, and all remaining codes go to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // Reads in the order the proxy wrote: the flag, the buffer only if the flag is
                // nonzero, then the callback binder.
                asyncCall(data.readInt() != 0 ? DataBuffer.CREATOR.createFromParcel(data) : null, DataCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            DataBuffer result = syncCall(data.readInt() != 0 ? DataBuffer.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            // Mirrors the request layout, so the proxy knows from the flag whether a buffer
            // follows.
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        public static class InvokeProxy implements InvokeInterface {
            public IBinder mRemote;

            public InvokeProxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // unnamed.InvokeInterface
            public DataBuffer syncCall(DataBuffer dataBuffer) throws RemoteException {
                DataBuffer result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (dataBuffer != null) {
                        data.writeInt(1);
                        dataBuffer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows on the client any exception the stub recorded, and must come before
                    // the result flag is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DataBuffer.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    // Parcels come from a pool, so both go back in finally even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.InvokeInterface
            public void asyncCall(DataBuffer dataBuffer, DataCallback dataCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (dataBuffer != null) {
                        data.writeInt(1);
                        dataBuffer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    IBinder binder = null;
                    if (dataCallback != null) {
                        binder = dataCallback.asBinder();
                    }
                    // The callback travels as a binder so the service can call into this process;
                    // a null callback sends a null binder.
                    data.writeStrongBinder(binder);
                    // Flag 0 is not one-way, so this blocks until the stub's onTransact returns.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

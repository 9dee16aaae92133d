/*
 * Defines a Binder interface with one method that hands a DataBuffer across processes. The Stub
 * receives the call and the Proxy sends it. The Proxy writes the interface token, a presence flag
 * and the buffer into a Parcel, then waits on transact for the reply. The Stub's onTransact checks
 * the token, reads the same flag-then-buffer layout and calls callback on the local
 * implementation. asInterface returns the local object when the binder lives in this process, and
 * a Proxy otherwise. Both sides must agree on DESCRIPTOR and TRANSACTION_callback for a call to be
 * routed.
 */
package com.huawei.xcom.scheduler.remote.aidl;

import android.os.RemoteException;

public interface IAIDLCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements
            com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, which throws if the tokens differ.
         */
        public static final java.lang.String DESCRIPTOR =
                "com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and
            // asInterface can skip the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback interface,
         * generating a proxy if needed.
         */
        public static com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder from this process this returns the Stub itself, so calls avoid
            // parceling. For a remote binder it returns null and a Proxy wraps the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof
                    com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback))) {
                return ((com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback) iin);
            }
            return new com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    DataBuffer _arg0;
                    // An int of 0 stands for a null buffer. Any other value means a DataBuffer
                    // follows, which matches the layout Proxy.callback writes.
                    if ((0 != data.readInt())) {
                        _arg0 = DataBuffer.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.callback(_arg0);
                    // Must come before any other reply data, because the Proxy calls readException
                    // first.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy
                implements com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback {
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(DataBuffer buffer) throws RemoteException {
                // Parcels come from a pool. Both are recycled in finally, even when transact
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((buffer != null)) {
                        _data.writeInt(1);
                        buffer.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so this thread waits until the Stub's
                    // onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
                    // Rethrows here an exception that the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The transaction code shared by Proxy and Stub. Changing it breaks calls between peers
         * built with different values.
         */
        public static final int TRANSACTION_callback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void callback(DataBuffer buffer) throws RemoteException;
}

/*
 * Defines a Binder interface for sending a DataBuffer request to another process, with a Stub for
 * the receiving side and a Proxy for the calling side. syncCall carries the request out and a
 * DataBuffer result back in the reply. asyncCall carries the request plus the binder of an
 * IAIDLCallback, and its reply holds no data. Every buffer, in either direction, is preceded by an
 * int flag: 0 means null and any other value means a parceled DataBuffer follows. The Proxy and
 * Stub must agree on DESCRIPTOR and on both transaction codes. asInterface picks the local Stub in
 * the same process and a Proxy otherwise.
 */
package com.huawei.xcom.scheduler.remote.aidl;

import android.os.RemoteException;

public interface IAIDLInvoke extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements
            com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke {
        /**
         * Sent as the token on every Proxy call and verified by enforceInterface before any
         * argument is read.
         */
        public static final java.lang.String DESCRIPTOR =
                "com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Lets queryLocalInterface return this object, so callers in the same process bypass
            // Binder marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke interface,
         * generating a proxy if needed.
         */
        public static com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the Stub itself when the binder is local, otherwise null, in which case a
            // Proxy is created around the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof
                    com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke))) {
                return ((com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke) iin);
            }
            return new com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Request layout: token, presence flag, optional buffer. Reply layout:
                // no-exception marker, presence flag, optional result buffer.
                case TRANSACTION_syncCall: {
                    data.enforceInterface(DESCRIPTOR);
                    DataBuffer _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DataBuffer.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;                    }
                    // The implementation may return null. That is sent as flag 0 and becomes null
                    // again in Proxy.syncCall.
                    DataBuffer _result = this.syncCall(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable that it is being
                        // written as a method result.
                        _result.writeToParcel(reply,
                                android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The reply carries only the exception marker. Any result has to reach the caller
                // through the passed callback object.
                case TRANSACTION_asyncCall: {
                    data.enforceInterface(DESCRIPTOR);
                    DataBuffer _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DataBuffer.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback _arg1;
                    // A null binder from the Proxy becomes a null callback here, because
                    // asInterface returns null for null.
                    _arg1 = com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback.Stub.asInterface(
                             data.readStrongBinder());
                    this.asyncCall(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define go to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy
                implements com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke {
            /**
             * The binder of the remote Stub. Every Proxy call transacts on it.
             */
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
            public DataBuffer syncCall(DataBuffer buffer) throws RemoteException {
                // Both Parcels are recycled in finally. _result is only read after the try, and
                // every path that reaches it has assigned a value.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                DataBuffer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((buffer != null)) {
                        _data.writeInt(1);
                        buffer.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Two-way transact: the thread blocks until the remote syncCall returns.
                    mRemote.transact(Stub.TRANSACTION_syncCall, _data, _reply, 0);
                    _reply.readException();
                    // Reads the flag the Stub wrote after writeNoException. For example, a remote
                    // result of null gives 0 here and null is returned.
                    if ((0 != _reply.readInt())) {
                        _result = DataBuffer.CREATOR.createFromParcel(
                                _reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void asyncCall(DataBuffer buffer,
                    com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback callback)
                    throws RemoteException {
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
                    // Sends the callback's binder, so the remote side can call back into this
                    // process. A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 make even asyncCall wait until the remote asyncCall method has
                    // returned.
                    mRemote.transact(Stub.TRANSACTION_asyncCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The numbering must match on both sides: syncCall is the first call code and asyncCall
         * the second.
         */
        public static final int TRANSACTION_syncCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int TRANSACTION_asyncCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Sends a request and returns the remote result, which may be null.
     */
    public DataBuffer syncCall(DataBuffer buffer)  throws RemoteException;

    /**
     * Sends a request with a callback binder and returns no data.
     */
    public void asyncCall(DataBuffer buffer,
            com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback callback) throws RemoteException;
}

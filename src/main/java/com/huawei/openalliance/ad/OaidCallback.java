/*
 * Defines a two-method callback carried over Android Binder IPC, together with both ends of its
 * marshalling. The proxy writes an interface token and the arguments into a Parcel and calls
 * transact with a fixed code per method. The stub's onTransact checks the token, reads the
 * arguments back in the same order and invokes the abstract method on the receiving object.
 * asInterface picks between an in-process object and a new proxy, and a static default
 * implementation, when set, serves calls whose transact returns false.
 */
package com.huawei.openalliance.ad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidCallback extends IInterface {
    void onOaidResult(int resultCode, long errorCode, boolean isLimitAdTrack, float oaidVersion, double oaidChangeDate, String oaidStatus) throws RemoteException;

    void onBundleResult(int resultCode, Bundle result) throws RemoteException;

    /**
     * This is the receiving side: a Binder subclass whose onTransact unpacks incoming parcels and
     * dispatches them to the abstract callback methods a subclass implements.
     */
    public static abstract class OaidCallbackStub extends Binder implements OaidCallback {
        /**
         * A null binder gives null. When the binder is in this process and already holds an
         * OaidCallback under the descriptor, that object is returned and no marshalling happens;
         * otherwise a proxy is wrapped around the binder.
         */
        public static OaidCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidCallback)) {
                return new OaidCallbackProxy(iBinder);
            }
            return (OaidCallback) queryLocalInterface;
        }

        public static OaidCallback getDefaultImpl() {
            return OaidCallbackProxy.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 maps to onOaidResult and code 2 to onBundleResult. The third recognised code only
         * writes the descriptor string into the reply, and any other code goes to Binder's default
         * handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, reply, flags);
                    }
                    reply.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    return true;
                }
                // enforceInterface compares the token the proxy wrote first with this descriptor
                // and rejects the call on a mismatch.
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                // The int before the Bundle is a presence marker, matching the 1 or 0 the proxy
                // writes: 0 means null, and any other value means a Bundle follows.
                onBundleResult(parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
            } else {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                // Java evaluates arguments left to right, so these reads follow the proxy's write
                // order exactly (int, long, int-as-boolean, float, double, string), and reordering
                // them would misparse the parcel.
                onOaidResult(parcel.readInt(), parcel.readLong(), parcel.readInt() != 0, parcel.readFloat(), parcel.readDouble(), parcel.readString());
            }
            // Both dispatch branches reach this line after the method returns, giving the caller's
            // readException a success header.
            reply.writeNoException();
            return true;
        }

        /**
         * This is the sending side: it wraps a remote IBinder and turns each callback into a
         * transact with flags 0, so each call waits for the reply.
         */
        public static class OaidCallbackProxy implements OaidCallback {
            public IBinder remote;
            /**
             * This is the fallback used only when transact returns false, and it is read through
             * getDefaultImpl.
             */
            public static OaidCallback defaultImpl;

            @Override
            // OaidCallback
            public void onOaidResult(int i, long j, boolean z, float f, double d, String str) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    data.writeInt(i);
                    data.writeLong(j);
                    data.writeInt(z ? 1 : 0);
                    data.writeFloat(f);
                    data.writeDouble(d);
                    data.writeString(str);
                    // A true transact result, or no fallback, leads to readException, which
                    // rethrows any exception the receiver wrote. A false result with a fallback
                    // set runs the same call on the fallback instead.
                    if (remote.transact(1, data, reply, 0) || OaidCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidCallbackStub.getDefaultImpl().onOaidResult(i, j, z, f, d, str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            // OaidCallback
            public void onBundleResult(int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (remote.transact(2, data, reply, 0) || OaidCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The early return still runs the finally block, so both parcels are
                        // recycled on this path too.
                        return;
                    }
                    OaidCallbackStub.getDefaultImpl().onBundleResult(i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public OaidCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            // OaidCallback
            public IBinder asBinder() {
                return remote;
            }
        }

        public OaidCallbackStub() {
            // Registering this object under the descriptor is what lets asInterface return it
            // directly to callers in the same process.
            attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
        }
    }
}

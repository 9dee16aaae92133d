/*
 * Defines a three-method service contract over Android Binder IPC, with a stub that decodes
 * incoming transactions and a proxy that encodes outgoing ones. Callback arguments cross the
 * boundary as binders and are rebuilt into OaidCallback objects through that interface's
 * asInterface. Codes 1 to 3 name start, registerCallback and unregisterCallback on both sides, so
 * the stub and proxy must agree on them. The proxy hands a call to a static default implementation
 * when transact returns false and one is set.
 */
package com.huawei.openalliance.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    void registerCallback(OaidCallback oaidCallbackStub) throws RemoteException;

    void start() throws RemoteException;

    void unregisterCallback(OaidCallback oaidCallbackStub) throws RemoteException;

    public static abstract class OaidServiceStub extends Binder implements OaidService {
        /**
         * This follows the same lookup as the callback stub: null gives null, a matching local
         * OaidService is returned directly, and any other binder is wrapped in OaidServiceProxy.
         */
        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidService)) {
                return new OaidServiceProxy(iBinder);
            }
            return (OaidService) queryLocalInterface;
        }

        public static OaidService getDefaultImpl() {
            return OaidServiceProxy.defaultImpl;
        }

        /**
         * The codes checked here must stay in step with the numbers the proxy passes to transact.
         * For example, a register call sent with code 2 lands in the registerCallback branch.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 1598968902) {
                            return super.onTransact(i, parcel, reply, flags);
                        }
                        reply.writeString("com.hihonor.cloudservice.oaid.IOAIDService");
                        return true;
                    }
                    parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A null binder in the parcel gives a null callback through asInterface, so
                    // implementations can receive null here.
                    unregisterCallback(OaidCallback.OaidCallbackStub.asInterface(parcel.readStrongBinder()));
                } else {
                    parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // When the callback lives in another process, asInterface returns an
                    // OaidCallbackProxy, and later calls on it become transactions back to the
                    // caller.
                    registerCallback(OaidCallback.OaidCallbackStub.asInterface(parcel.readStrongBinder()));
                }
            } else {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                // start reads nothing beyond the interface token.
                start();
            }
            // This writes the success marker the caller's readException checks, and it is reached
            // only after the dispatched method returns normally.
            reply.writeNoException();
            return true;
        }

        /**
         * This is the client side: each method writes the token and its argument, waits on
         * transact, then checks the reply for an exception written by the service.
         */
        public static class OaidServiceProxy implements OaidService {
            public IBinder remote;
            /**
             * This is an optional fallback, consulted only when transact reports false.
             */
            public static OaidService defaultImpl;

            @Override
            // OaidService
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A false transact result with a fallback present sends the call to the
                    // fallback; otherwise readException rethrows any exception the service wrote.
                    if (remote.transact(1, data, reply, 0) || OaidServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidServiceStub.getDefaultImpl().start();
                    }
                } finally {
                    // These are recycled in finally, so the pooled parcels go back whether the
                    // call succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            // OaidService
            public void registerCallback(OaidCallback oaidCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A null callback is sent as a null binder instead of calling asBinder on
                    // null.
                    data.writeStrongBinder(oaidCallback != null ? oaidCallback.asBinder() : null);
                    if (remote.transact(2, data, reply, 0) || OaidServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidServiceStub.getDefaultImpl().registerCallback(oaidCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            // OaidService
            public void unregisterCallback(OaidCallback oaidCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // The same binder is sent again for removal, and matching it against a
                    // registered callback is left to the service implementation.
                    data.writeStrongBinder(oaidCallback != null ? oaidCallback.asBinder() : null);
                    if (remote.transact(3, data, reply, 0) || OaidServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidServiceStub.getDefaultImpl().unregisterCallback(oaidCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public OaidServiceProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            // OaidService
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

// Stand-in for the HSF AIDL interface IPackageManager: installs a package file through the HSF service (a Binder proxy; the service is absent here).
package com.huawei.hsf.pm.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageManager extends IInterface {
    void installPackage(String packageName, String filePath, IPackageInstalledCallback callback, int flags)
        throws RemoteException;

    abstract class Stub extends Binder implements IPackageManager {
        static final String DESCRIPTOR = "com.huawei.hsf.pm.service.IPackageManager";

        static final int TRANSACTION_INSTALL_PACKAGE = IBinder.FIRST_CALL_TRANSACTION;

        public static IPackageManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPackageManager) {
                return (IPackageManager) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy implements IPackageManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void installPackage(String packageName, String filePath, IPackageInstalledCallback callback,
                int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(filePath);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    data.writeInt(flags);
                    remote.transact(TRANSACTION_INSTALL_PACKAGE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

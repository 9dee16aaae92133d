/*
 * Binder interface with one call that reports a package name and a result code. Stub is the
 * receiving side: it registers itself under DESCRIPTOR and unpacks incoming transactions in
 * onTransact. asInterface returns the local object within the same process and otherwise wraps the
 * binder in Proxy2, which packs the arguments and sends them one-way. A single default
 * implementation receives the call when transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageInstalledCallback extends IInterface {

    /**
     * No-op implementation whose asBinder returns null.
     */
    class DefaultImpl implements PackageInstalledCallback {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override  // com.huawei.hsf.pm.service.IPackageInstalledCallback
        public void packageInstalled(String pkgName, int retCode) throws RemoteException {
        }
    }

    abstract class Stub extends Binder implements PackageInstalledCallback {
        public static final String DESCRIPTOR = "com.huawei.hsf.pm.service.IPackageInstalledCallback";

        public static final int TRANSACTION_PACKAGE_INSTALLED = 1;

        public Stub() {
            // Lets queryLocalInterface(DESCRIPTOR) return this object to callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static PackageInstalledCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder without a matching local interface belongs to another process, so it is
            // wrapped in a proxy.
            if (localInterface == null || !(localInterface instanceof PackageInstalledCallback)) {
                return new Proxy2(binder);
            }
            return (PackageInstalledCallback) localInterface;
        }

        public static PackageInstalledCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public static boolean setDefaultImpl(PackageInstalledCallback iPackageInstalledCallback) {
            // The default can be set only once; a second call, or a call with null, returns false
            // and changes nothing.
            if (Proxy2.defaultImpl != null || iPackageInstalledCallback == null) {
                return false;
            }
            Proxy2.defaultImpl = iPackageInstalledCallback;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // TRANSACTION_PACKAGE_INSTALLED is packageInstalled. INTERFACE_TRANSACTION is answered
            // with the descriptor, and every other code goes to Binder's default handling.
            if (code != TRANSACTION_PACKAGE_INSTALLED) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Checks the interface token that Proxy2 writes first, then reads the string and the
            // int in the order they were written.
            data.enforceInterface(DESCRIPTOR);
            packageInstalled(data.readString(), data.readInt());
            // No reply is written, which matches the one-way call from the proxy.
            return true;
        }

        public static class Proxy2 implements PackageInstalledCallback {
            /**
             * Static, so all proxies share one fallback.
             */
            public static PackageInstalledCallback defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void packageInstalled(String pkgName, int retCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeInt(retCode);
                    // FLAG_ONEWAY with a null reply means the call does not wait for the receiver.
                    // Only when transact returns false and a default is set does the call go to
                    // that default locally.
                    if (remote.transact(Stub.TRANSACTION_PACKAGE_INSTALLED, data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().packageInstalled(pkgName, retCode);
                } finally {
                    // Done in finally, so the parcel is recycled even if transact or the fallback
                    // throws.
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }

    void packageInstalled(String pkgName, int retCode) throws RemoteException;
}

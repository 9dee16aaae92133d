/*
 * Binder interface for a cross-process install call that takes a request, an optional Uri and a
 * callback binder. Stub is the receiving side: onTransact unmarshals the arguments and calls
 * install. Proxy2 is the calling side: it writes the same arguments and sends transaction 1. Both
 * sides must keep the same order: a presence int followed by the object, for the request and then
 * the Uri, and finally the callback binder. Otherwise the reader misparses the Parcel.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.hms.ppskit.RemoteInstallReq;

/**
 * 安装服务接口
 */
public interface InstallationService extends IInterface {
    void install(RemoteInstallReq req, Uri uri, InstallationServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements InstallationService {
        /**
         * Returns the local object when the binder implements this interface in-process, and
         * otherwise wraps it in a Proxy2; a null binder gives null.
         */
        public static InstallationService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.huawei.android.hms.ppskit.IPPSInstallationService");
            return (iInterface != null && iInterface instanceof InstallationService) ? (InstallationService) iInterface : new Proxy2(binder);
        }

        public static InstallationService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Codes other than 1 and 1598968902 go to Binder's default handling; 1598968902
                // only gets the descriptor string back.
                if (code != 1598968902)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.huawei.android.hms.ppskit.IPPSInstallationService");
                return true;
            }
            data.enforceInterface("com.huawei.android.hms.ppskit.IPPSInstallationService");
            // A leading 0 means the argument was null, matching how Proxy2.install writes each
            // argument.
            RemoteInstallReq remoteInstallReq = (data.readInt() != 0) ? RemoteInstallReq.CREATOR.createFromParcel(data) : null;
            Uri uri = (data.readInt() != 0) ? Uri.CREATOR.createFromParcel(data) : null;
            install(remoteInstallReq, uri, InstallationServiceCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }

        public static class Proxy2 implements InstallationService {
            /**
             * Static fallback shared by every proxy; install forwards to it when the remote side
             * does not handle the transaction.
             */
            public static InstallationService sDefaultImpl;

            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void install(RemoteInstallReq req, Uri uri, InstallationServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.android.hms.ppskit.IPPSInstallationService");
                    if (req != null) {
                        data.writeInt(1);
                        req.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    // When transact reports the call unhandled and a default implementation is
                    // set, the call goes to it and the reply is never read.
                    if (!handled && InstallationService.Stub.getDefaultImpl() != null) {
                        InstallationService.Stub.getDefaultImpl().install(req, uri, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled on every exit,
                    // including the early return and any exception.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

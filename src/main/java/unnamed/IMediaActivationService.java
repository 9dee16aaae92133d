package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The setup wizard's media-activation interface, as the AIDL compiler generates it: the wizard
 * asks what the app would show (checkMediaService, JSON in and out) and hands back the user's
 * choices (enableMediaService). The app implements Stub; a caller in another process gets a Proxy
 * through asInterface.
 */
public interface IMediaActivationService extends IInterface {
    String checkMediaService(String json) throws RemoteException;

    void enableMediaService(String json) throws RemoteException;

    abstract class Stub extends Binder implements IMediaActivationService {
        private static final String DESCRIPTOR = "unnamed.IMediaActivationService";

        static final int TRANSACTION_checkMediaService = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_enableMediaService = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaActivationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMediaActivationService) {
                return (IMediaActivationService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_checkMediaService:
                    data.enforceInterface(DESCRIPTOR);
                    String result = checkMediaService(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_enableMediaService:
                    data.enforceInterface(DESCRIPTOR);
                    enableMediaService(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMediaActivationService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String checkMediaService(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    remote.transact(TRANSACTION_checkMediaService, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enableMediaService(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    remote.transact(TRANSACTION_enableMediaService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

// Stand-in for the AppGallery distribution AIDL interface IDownloadCallback: told of an app's download state, with its Binder stub.
package com.huawei.appmarket.service.externalservice.distribution.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadCallback extends IInterface {
    String getDownloadRegisterKey() throws RemoteException;

    void refreshAppStatus(String packageName, int status, int progress, int extra) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {
        static final String DESCRIPTOR = "com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback";

        static final int TRANSACTION_GET_REGISTER_KEY = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_REFRESH_APP_STATUS = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_REGISTER_KEY) {
                data.enforceInterface(DESCRIPTOR);
                String key = getDownloadRegisterKey();
                reply.writeNoException();
                reply.writeString(key);
                return true;
            }
            if (code == TRANSACTION_REFRESH_APP_STATUS) {
                data.enforceInterface(DESCRIPTOR);
                refreshAppStatus(data.readString(), data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

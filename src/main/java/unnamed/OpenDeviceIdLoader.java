package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.util.Pair;

public final class OpenDeviceIdLoader implements OpenDeviceConnector.OpenDeviceConverter {
    @Override // OpenDeviceConnector.OpenDeviceConverter
    public Object wrapBinder(IBinder obj) {
        return IdentifierRequest.IdentifierService.wrap(obj);
    }

    @Override // OpenDeviceConnector.OpenDeviceConverter
    public Object convert(Object obj) throws Exception {
        // A null request yields null. Otherwise the object must be an IdentifierServiceProxy, or
        // the cast throws.
        IdentifierRequest identifierRequest = (IdentifierRequest) obj;
        if (identifierRequest == null) {
            return null;
        }
        IdentifierRequest.IdentifierService.IdentifierServiceProxy aIDLAutoIDClient = (IdentifierRequest.IdentifierService.IdentifierServiceProxy) identifierRequest;
        Parcel onTransactArguments = Parcel.obtain();
        Parcel instance = Parcel.obtain();
        boolean z = false;
        String readString;
        try {
            // The interface token must match the remote service's descriptor, or the call is
            // rejected.
            onTransactArguments.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            aIDLAutoIDClient.remote.transact(1, onTransactArguments, instance, 0);
            // readException rethrows any exception raised by the remote side before the reply is
            // read.
            instance.readException();
            readString = instance.readString();
        } finally {
            instance.recycle();
            onTransactArguments.recycle();
        }
        Parcel onTransactArguments2 = Parcel.obtain();
        Parcel instance2 = Parcel.obtain();
        try {
            onTransactArguments2.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            aIDLAutoIDClient.remote.transact(2, onTransactArguments2, instance2, 0);
            instance2.readException();
            // Any non-zero reply reads as true.
            if (instance2.readInt() != 0) {
                z = true;
            }
        } finally {
            instance2.recycle();
            onTransactArguments2.recycle();
        }
        // Pairs the string from transaction 1 with the flag from transaction 2.
        return new Pair(readString, Boolean.valueOf(z));
    }
}

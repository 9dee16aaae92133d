/*
 * Converter that wraps a bound service binder in a proxy, then makes two synchronous calls through
 * it. Code 1 reads a string and code 2 reads an int flag. The results come back as a Pair of that
 * string and a Boolean.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.util.Pair;

public final class OpenDeviceIdLoader implements OpenDeviceConnector.OpenDeviceConverter {
    @Override // OpenDeviceConnector.OpenDeviceConverter
    public Object wrapBinder(IBinder binder) {
        return IdentifierRequest.IdentifierService.wrap(binder);
    }

    @Override // OpenDeviceConnector.OpenDeviceConverter
    public Object convert(Object request) throws Exception {
        IdentifierRequest identifierRequest = (IdentifierRequest) request;
        if (identifierRequest == null) {
            return null;
        }
        // The request must be this proxy type; any other non-null type fails here with
        // ClassCastException.
        IdentifierRequest.IdentifierService.IdentifierServiceProxy proxy = (IdentifierRequest.IdentifierService.IdentifierServiceProxy) identifierRequest;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        String oaid;
        try {
            // The interface token is written first so the remote side can check that the caller
            // uses the same interface. readException then rethrows any exception the service
            // reported.
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(1, data, reply, 0);
            reply.readException();
            oaid = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        Parcel flagData = Parcel.obtain();
        Parcel flagReply = Parcel.obtain();
        try {
            flagData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(2, flagData, flagReply, 0);
            flagReply.readException();
            if (flagReply.readInt() != 0) {
                flag = true;
            }
        } finally {
            flagReply.recycle();
            flagData.recycle();
        }
        return new Pair(oaid, Boolean.valueOf(flag));
    }
}

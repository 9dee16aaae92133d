/*
 * Binder callback interface delivering a result code and a permission string. The stub registers
 * the descriptor StatusReceiver and writes it back for interface queries. For transaction code 0
 * it checks the incoming token against OHOS.Appexecfwk.IStatusReceiver before dispatching, and
 * other codes fall through to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatusReceiver extends IInterface {
    void onStatus(int resultCode, String permission);
    abstract class StatusReceiverStub extends Binder implements StatusReceiver {
        public StatusReceiverStub() {
            this.attachInterface(this, "StatusReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("StatusReceiver");
                    return true;
                case 0:
                    data.enforceInterface("OHOS.Appexecfwk.IStatusReceiver");
                    // The int is read before the string, so the sender must write them in that
                    // same order.
                    this.onStatus(data.readInt(), data.readString());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

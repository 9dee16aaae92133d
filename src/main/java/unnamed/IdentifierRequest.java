package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The open device identifier service (com.uodis.opendevice.aidl.OpenDeviceIdentifierService) as an
 * AIDL interface: IdentifierService wraps a bound binder, a remote one in IdentifierServiceProxy,
 * whose binder the caller transacts with.
 */
public interface IdentifierRequest extends IInterface {

    abstract class IdentifierService extends Binder implements IdentifierRequest {
        public static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /**
         * The service in this process itself, else a proxy over the remote binder; null for null.
         */
        public static IdentifierRequest wrap(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdentifierRequest) {
                return (IdentifierRequest) local;
            }
            return new IdentifierServiceProxy(obj);
        }

        public static class IdentifierServiceProxy implements IdentifierRequest {
            public final IBinder remote;

            public IdentifierServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

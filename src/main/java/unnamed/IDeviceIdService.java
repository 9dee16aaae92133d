/*
 * Binder interface for a device ID service. Stub.asInterface returns null for a null binder. It
 * returns the local object when the binder's local interface implements this type, and otherwise
 * wraps the binder in Proxy2, which only exposes that binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDeviceIdService extends IInterface {
   abstract class Stub extends Binder implements IDeviceIdService {
      public static IDeviceIdService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return (IDeviceIdService)(localInterface != null && localInterface instanceof IDeviceIdService ? (IDeviceIdService)localInterface : new Proxy2(binder));
         }
      }

      public static class Proxy2 implements IDeviceIdService {
         public IBinder remote;

         public Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }
      }
   }
}

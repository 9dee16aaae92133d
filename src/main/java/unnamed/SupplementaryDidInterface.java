/*
 * Binder interface whose Stub.asInterface returns a same-process implementation registered under
 * the descriptor string when there is one, and otherwise wraps the binder in Proxy2, which only
 * hands that binder back from asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface SupplementaryDidInterface extends IInterface {
    
    abstract class Stub extends Binder implements SupplementaryDidInterface{
        public static SupplementaryDidInterface asInterface(IBinder binder) {
            // A null binder yields null instead of a proxy.
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                return (SupplementaryDidInterface)(localInterface != null && localInterface instanceof SupplementaryDidInterface ? (SupplementaryDidInterface)localInterface : new Proxy2(binder));
            }
        }
        public static class Proxy2 implements SupplementaryDidInterface{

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

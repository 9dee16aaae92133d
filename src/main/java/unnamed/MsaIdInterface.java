/*
 * Binder interface whose Stub.asInterface turns an IBinder into a MsaIdInterface. A null binder
 * gives null. An object registered under the descriptor string in the same process is returned
 * directly. Any other binder is wrapped in Proxy2, which only hands the binder back through
 * asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MsaIdInterface extends IInterface {
   
    public static abstract class Stub extends Binder implements MsaIdInterface {
        public static MsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface gives a non-null object only when the binder's implementation
            // lives in this process; a remote binder returns null here and is wrapped in Proxy2
            // instead.
            IInterface iInterface = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (iInterface != null && (iInterface instanceof MsaIdInterface) ){
                return (MsaIdInterface)iInterface;
            }
            return new Proxy2(binder);
        }
        
        public static class Proxy2 implements MsaIdInterface {
            public IBinder binder;
            public Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}

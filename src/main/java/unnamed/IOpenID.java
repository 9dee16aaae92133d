/*
 * Binder plumbing for an interface that declares no methods of its own: asInterface turns an
 * IBinder into an IOpenID, and Proxy only holds the binder it wraps.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract interface IOpenID extends IInterface {
    public abstract static class Stub extends Binder implements IOpenID {
        //通过Proxy模式
        public static class Proxy implements IOpenID {
            public IBinder remote;

            public Proxy(IBinder binder){
                remote = binder;
            }

            @Override
            public IBinder asBinder(){
                return remote;
            }
        }
        public static IOpenID asInterface(IBinder binder){
            if(binder==null) return null;
            // A binder in the same process returns its local object; otherwise, or if that object
            // is not an IOpenID, the binder is wrapped in a Proxy.
            IInterface in = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if(in!=null && (in instanceof IOpenID)){
                return (IOpenID) in;
            }
            return new Proxy(binder);
        }
    }
}

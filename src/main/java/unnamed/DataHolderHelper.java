package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder callback that IAppGalleryService.dispatch hands to the service with the request's DataHolder.
 */
public interface DataHolderHelper extends IInterface {

    /**
     * The local side of the callback: what receives the service's answer in this process.
     */
    abstract class DataHolderCallback extends Binder implements DataHolderHelper {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

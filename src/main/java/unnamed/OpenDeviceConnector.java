package unnamed;

import android.os.IBinder;

/**
 * Reads an open device id from a vendor's id service once it is bound: the converter wraps the
 * service's binder and reads the id from it.
 */
public class OpenDeviceConnector {

    /** Wraps a bound id service and reads its answer. */
    public interface OpenDeviceConverter {
        Object wrapBinder(IBinder binder);

        Object convert(Object service) throws Exception;
    }
}

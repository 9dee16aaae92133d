package unnamed;

import android.os.IBinder;

/**
 * Binds a vendor's device-id service; the converter turns the bound binder into the service
 * interface S and reads the value R from it.
 */
public class ServiceBinder {

    public interface OpenDeviceConverter<S, R> {
        S asInterface(IBinder service);

        R getValue(S service) throws Exception;
    }
}

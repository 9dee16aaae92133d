package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * A device id read from a vendor's service of the package given: the intent that binds it and the
 * converter that reads the id from the bound service T.
 */
public abstract class BoundServiceProvider<T> {
    public final String packageName;

    public BoundServiceProvider(String packageName) {
        this.packageName = packageName;
    }

    public abstract Intent getBindIntent(Context context);

    public abstract ServiceBinder.OpenDeviceConverter<T, String> createConverter();
}

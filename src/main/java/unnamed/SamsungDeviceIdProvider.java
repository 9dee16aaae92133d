/*
 * Reads a device ID from a vendor service in another package: getBindIntent names its exact
 * component, and the converter turns the returned binder into the AIDL interface and calls
 * getDeviceId on it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/*
 * 三星设备的设备ID获取
 */
public final class SamsungDeviceIdProvider extends BoundServiceProvider<DeviceIdService> {

    public SamsungDeviceIdProvider() {
        super("com.samsung.android.deviceidservice");
    }

    @Override
    public Intent getBindIntent(Context context) {
        Intent iid = new Intent();
        // Setting both package and class makes the intent explicit, so it resolves only to that
        // one service component.
        iid.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return iid;
    }

    @Override
    public ServiceBinder.OpenDeviceConverter<DeviceIdService, String> createConverter() {
        return new ServiceBinder.OpenDeviceConverter<DeviceIdService, String>() {
            @Override
            public DeviceIdService asInterface(IBinder service) {
                // Stub.asInterface wraps the raw binder in the generated AIDL interface.
                return DeviceIdService.Stub.asInterface(service);
            }

            @Override
            public String getValue(DeviceIdService service) throws Exception {
                // The cast relies on asInterface returning Stub.Proxy2, which AIDL does for a
                // binder from another process. A failure propagates out of getValue.
                return ((DeviceIdService.Stub.Proxy2) service).getDeviceId();
            }
        };
    }
}

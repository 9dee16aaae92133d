/*
 * Picks one VehicleAppInfoBase lazily and caches it in a static field. It maps the device type
 * from DeviceTypeUtil to an implementation class and instantiates that class by reflection.
 * Unknown types, and any failure during instantiation, fall back to DefaultAppConfig.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DeviceAdapterFactory {

    /**
     * Types 0 and 4 share DefaultAppConfig, and keys absent from the map also end up with a
     * DefaultAppConfig.
     */
    public static final Map<Integer, Class<? extends VehicleAppInfoBase>> adapterMap = new HashMap<>();
    static {
        adapterMap.put(3, AppMarketVehicleInfo.class);
        adapterMap.put(1, TvAppSignatureConfig.class);
        adapterMap.put(2, WearAppConfig.class);
        adapterMap.put(0, DefaultAppConfig.class);
        adapterMap.put(4, DefaultAppConfig.class);
        adapterMap.put(7, DeviceType7Config.class);
    }

    public static VehicleAppInfoBase adapter = null;

    /**
     * Synchronized so that concurrent first calls create only one adapter; once adapter is set,
     * the Context argument is ignored.
     */
    public static synchronized VehicleAppInfoBase getDeviceAdapter(Context context) {
        if (adapter != null) {
            return adapter;
        }
        String deviceTypeLog = "deviceType: " + DeviceTypeUtil.getDeviceType(context);
        Class clazz = adapterMap.get(DeviceTypeUtil.getDeviceType(context));
        if (clazz == null) {
            adapter = new DefaultAppConfig();
        }
        else {
            try {
                // newInstance needs an accessible no-argument constructor, and any exception it
                // throws is caught below.
                adapter = (VehicleAppInfoBase) clazz.newInstance();
            } catch (Throwable e) {
                // The exception triggered when clazz is not assignable from VehicleAppInfoBase needs to catch all exceptions
                adapter = new DefaultAppConfig();
            }
        }
        return adapter;
    }

}

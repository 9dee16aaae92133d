package unnamed;

import com.huawei.reader.launch.api.IStartAppService;

/**
 * Turns the start service's re-initialisation on network return on and off (off while the terms
 * are not agreed to) and re-initialises the app after the service mode changed.
 */
public final class ReInitHelper {
    private static final String TAG = "Launch_ReInitHelper";

    private ReInitHelper() {
    }

    public static void registerReInitManager() {
        IStartAppService service = ServiceLoader.getService(IStartAppService.class);
        if (service == null) {
            AppLog.w(TAG, "registerReInitManager, no start service");
            return;
        }
        service.registerReInitManager();
    }

    public static void unregisterReInitManager() {
        IStartAppService service = ServiceLoader.getService(IStartAppService.class);
        if (service == null) {
            AppLog.w(TAG, "unregisterReInitManager, no start service");
            return;
        }
        service.unregisterReInitManager();
    }

    public static void changeServiceMode() {
        IStartAppService service = ServiceLoader.getService(IStartAppService.class);
        if (service == null) {
            AppLog.w(TAG, "changeServiceMode, no start service");
            return;
        }
        service.refreshApp();
    }
}

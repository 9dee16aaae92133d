package unnamed;

import com.huawei.xcom.scheduler.IService;
import com.huawei.xcom.scheduler.XComponent;

/**
 * Looks up the implementation of a service interface in the registry that serves it: interfaces
 * of the xcom scheduler (IService) in XComponent, the listen SDK's component services
 * (BaseService) in ComponentManager.
 */
public final class ServiceLoader {

    private ServiceLoader() {
    }

    /**
     * The registered implementation of the service interface, or null when none is registered
     * (or the class is neither kind of service).
     */
    public static <T> T getService(Class<T> serviceClass) {
        if (serviceClass == null) {
            return null;
        }
        Object service = null;
        // BaseService extends IService: the listen SDK's services are looked up first.
        if (BaseService.class.isAssignableFrom(serviceClass)) {
            service = ComponentManager.getService(serviceClass.asSubclass(BaseService.class));
        } else if (IService.class.isAssignableFrom(serviceClass)) {
            service = XComponent.getService(serviceClass.asSubclass(IService.class));
        }
        return serviceClass.isInstance(service) ? serviceClass.cast(service) : null;
    }

    /**
     * The component service registered under this name in ComponentManager (the remote call
     * header names it), or null when there is none.
     */
    public static ComponentService getService(String serviceName) {
        BaseService service = serviceName == null ? null : ComponentManager.getService(serviceName);
        return service instanceof ComponentService ? (ComponentService) service : null;
    }
}

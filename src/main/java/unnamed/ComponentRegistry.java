package unnamed;

import com.huawei.xcom.scheduler.IService;
import com.huawei.xcom.scheduler.IServiceCreator;
import com.huawei.xcom.scheduler.ServiceHolder;

/**
 * The service registry of ComponentManager2 under the names it calls: a {@link ServiceHolder}
 * (api class name to one service instance, made on first use by the creator when none was
 * registered) for BaseService apis.
 */
public class ComponentRegistry extends ServiceHolder {

    /** Registers the instance for the api (the last registration wins). */
    public void put(Class<? extends BaseService> api, BaseService bean) {
        register(api, bean);
    }

    /** Registers a new instance of impl for the api; on failure the earlier mapping stays. */
    public void replace(Class<? extends BaseService> api, Class<? extends BaseService> impl) {
        register(api, impl);
    }

    public BaseService find(Class<? extends BaseService> api) {
        return (BaseService) getService(api);
    }

    /** By the api's fully qualified class name. */
    public BaseService findByName(String api) {
        return (BaseService) getService(api);
    }

    /** Sets the factory that makes the default implementation of an api nobody registered. */
    @SuppressWarnings("unchecked")
    public void unregister(final ImplFactory factory) {
        setServiceCreator(factory == null ? null : new IServiceCreator() {
            @Override
            public IService newImplInstance(Class<? extends IService> api) {
                return factory.newImplInstance((Class<? extends BaseService>) api);
            }
        });
    }
}

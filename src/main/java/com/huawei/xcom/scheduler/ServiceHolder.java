/*
 * Maps service interfaces, keyed by Class.getName(), to one shared implementation instance each.
 * Instances come from registering an instance, from reflectively constructing an impl class, or
 * lazily from an optional IServiceCreator the first time an unregistered interface is looked up. A
 * later registration for the same interface replaces the earlier one. String lookups resolve the
 * class by name and reuse the class-based path.
 */
package com.huawei.xcom.scheduler;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class ServiceHolder {

    public static final String TAG = "XC:ServiceHolder";

    public Map<String, IService> mServiceMap;

    public IServiceCreator mServiceCreator;

    public final Object lock = new Object();

    public ServiceHolder() {
        mServiceMap = new ConcurrentHashMap<String, IService>();
    }

    public List<IService> getAllServices() {
        // Returns a copy, so changes to the returned list do not affect the registry.
        return new ArrayList<IService>(mServiceMap.values());
    }

    public IService getService(Class<? extends IService> api) {
        if (api == null) {
            return null;
        }

        IService instance = mServiceMap.get(api.getName());
        // The lock-free read serves registered services; only a miss with a creator set takes the
        // lock.
        if (instance == null && mServiceCreator != null) {
            synchronized (lock) {
                // Re-reading under the lock keeps two threads that missed together from each
                // creating an instance, with the later one overwriting the first.
                instance = mServiceMap.get(api.getName());
                if (instance == null) {
                    instance = createDefaultInstance(api);
                    if (instance != null) {
                        Logger.i(TAG, "register default service success. api is " + api.getName() + ", impl is " + instance);
                        mServiceMap.put(api.getName(), instance);
                    }
                }
            }
        }

        return instance;
    }

    private IService createDefaultInstance(Class<? extends IService> api) {
        // Reading the field once means a concurrent setServiceCreator can't change it between the
        // null check and the call.
        IServiceCreator creator = mServiceCreator;
        if (creator == null) {
            Logger.w(TAG, "service creator is null.");
            return null;
        }
        return creator.newImplInstance(api);
    }

    private IService createImplInstance(Class<? extends IService> api, Class<? extends IService> impl) {
        if (api == null) {
            Logger.w(TAG, "create impl instance failed, api clazz is null.");
            return null;
        }
        if (impl == null) {
            Logger.i(TAG, "create impl instance, impl clazz is null, use default creator to create impl instance...");
            // A null impl defers to the creator, so registering without an impl class succeeds
            // only when a creator is set and returns non-null.
            return createDefaultInstance(api);
        }
        IService instance = (IService) ReflectionUtils.newInstance(impl);
        if (instance == null) {
            Logger.w(TAG, "create impl instance failed, can't reflect the instance: " + impl);
            return null;
        }
        return instance;
    }

    public void register(Class<? extends IService> api, Class<? extends IService> impl) {
        IService instance = createImplInstance(api, impl);
        if (instance == null) {
            Logger.w(TAG, "register service failed:" + api + "->" + impl);
            return;
        }

        // api is non-null here because createImplInstance returns null for a null api.
        Logger.d(TAG, "service mapping:" + api.getName() + "->" + impl);
        mServiceMap.put(api.getName(), instance);
    }

    public void setServiceCreator(IServiceCreator creator) {
        Logger.i(TAG, "setServiceCreator: " + creator);
        mServiceCreator = creator;
    }

    public void register(Class<? extends IService> api, IService instance) {
        if (api == null) {
            Logger.w(TAG, "register service failed, api class is null");
            return;
        }
        if (instance == null) {
            Logger.w(TAG, "register service failed, instance is null, api:" + api.getName());
            return;
        }

        Logger.d(TAG, "service mapping:" + api.getName() + "->" + instance.getClass().getCanonicalName());
        mServiceMap.put(api.getName(), instance);
    }

    /**
     * 通过接口类名字符串来获取IService的方法
     */
    public IService getService(String api) {
        if (StringUtils.isEmpty(api)) {
            return null;
        }

        // A ClassNotFoundException or ClassCastException is logged and the method returns null.
        try {
            Class<? extends IService> interfaceType = (Class<? extends IService>) Class.forName(api);
            return getService(interfaceType);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, e);
        } catch (ClassCastException e) {
            Logger.e(TAG, e);
        }

        return null;
    }
}

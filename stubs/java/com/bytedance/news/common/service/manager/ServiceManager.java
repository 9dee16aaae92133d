// Stand-in for the ByteDance service manager (com.bytedance.news.common.service.manager.ServiceManager): hands out the
// implementation of a service interface. The only service asked for here is the APM's config manager, and the APM
// config server is not reached, so that manager keeps its listeners and never refreshes them.
package com.bytedance.news.common.service.manager;

import com.bytedance.services.slardar.config.IConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.RefreshListener;

public final class ServiceManager {
    private static final IConfigManager CONFIG_MANAGER = new IConfigManager() {
        private final List<RefreshListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void registerConfigListener(RefreshListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    };

    private ServiceManager() {
    }

    /** The implementation of the service, null for a service that is not present. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == IConfigManager.class) {
            return (T) CONFIG_MANAGER;
        }
        return null;
    }
}

/*
 * Creates one instance per Proxy subclass through reflection and caches it in a static map, so
 * repeated calls with the same class return the same object.
 */
package com.torbedor.iReader.module.proxy;

import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyFactory {
    public static ConcurrentHashMap<Class<?>, Proxy> sCacheClzProxy;

    public static synchronized <T extends Proxy> T createProxy(Class<T> clazz) {
        // The map is created lazily on the first call; because the method is synchronized, two
        // callers cannot both create it.
        if (sCacheClzProxy == null) {
            sCacheClzProxy = new ConcurrentHashMap<>();
        }
        Proxy proxy = sCacheClzProxy.get(clazz);
        if (proxy == null) {
            try {
                // Needs a public no-argument constructor; otherwise getConstructor throws and the
                // class gets no proxy.
                Constructor<?> constructor = clazz.getConstructor();
                proxy = (Proxy) constructor.newInstance();
                sCacheClzProxy.put(clazz, proxy);
                return (T) proxy;
            } catch (Exception e) {
                // Failures are logged but not cached, so createProxy returns null now and tries
                // reflection again on the next call.
                LOG.e(e);
            }
        } else {
            return (T) proxy;
        }
        return null;
    }
}

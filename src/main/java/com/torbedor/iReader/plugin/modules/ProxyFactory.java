/*
 * Builds dynamic proxies over implementation classes found by naming convention, loading a plugin
 * first when the name requires it. newInstance checks a per-interface cache, has getImplInstance
 * create the Impl object, then wraps it in a ProxyHandler and caches it. Failures return null and
 * are not cached, so the next call tries again.
 */
package com.torbedor.iReader.plugin.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 通过反射获取插件实现类实例，以实现代理
 */
public class ProxyFactory {
    public static final String TAG = "ProxyFactory";
    /**
     * Keyed by interface only, so a proxy cached under one plugin name is returned for any later
     * name. It is created lazily inside the synchronized newInstance.
     */
    public static volatile Map<Class<?>, Object> cache;

    /**
     * 通过反射获取Impl实例
     *
     * @param clazz:      接口类
     * @param pluginName: 插件名
     * @param <T>:        泛型类
     * @return Impl实例，失败时为null
     */
    public static <T> T getImplInstance(Class<T> clazz, String pluginName) {
        try {
            // Only names starting with pluginweb trigger a plugin load; an empty or other name
            // goes straight to class loading.
            if (!TextUtils.isEmpty(pluginName) &&
                    pluginName.startsWith("pluginweb")
                    && !PluginManager.loadDiffPlugin(pluginName)) {
                LOG.E(TAG, "getImplInstance error, plugin: " + pluginName + " load failed.");
                return null;
            }

            // For LightGlanceConn this resolves LightGlanceConnImpl in the same package and calls
            // its no-argument constructor. A missing class or constructor is caught below and
            // yields null.
            return (T) IreaderApplication.getInstance().getClassLoader().loadClass(clazz.getName() + "Impl").newInstance();
        } catch (Exception e) {
            LOG.E(TAG, "get impl instance error", e);
            return null;
        }
    }

    /**
     * 通过反射获取Impl的实例代理
     *
     * @param clazz
     * @param <T>
     * @return 代理实例，失败时为null
     */
    public static <T> T newInstance(@NonNull Class<T> clazz) {
        return newInstance(clazz, "");
    }

    public synchronized static <T> T newInstance(@NonNull Class<T> clazz, @NonNull String pluginName) {
        if (cache == null) {
            cache = new HashMap<>();
        }

        Object proxy = cache.get(clazz);
        if (proxy != null) {
            return (T) proxy;
        }

        proxy = null;
        try {
            Object target = getImplInstance(clazz, pluginName);
            if (target != null) {
                proxy = Proxy.newProxyInstance(IreaderApplication.getInstance().getClassLoader(),
                        new Class[]{clazz},
                        new ProxyHandler(target));
                cache.put(clazz, proxy);
            }
        } catch (Exception e) {
            LOG.E(TAG, "create proxy error", e);
        }

        return (T) proxy;
    }
}

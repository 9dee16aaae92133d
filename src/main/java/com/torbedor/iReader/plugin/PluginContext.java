/*
 * Wraps the host context so a plugin package gets its own assets, resources, theme and class
 * loader. Each is built on first request from apkPath, libPath and pathInfo and then cached in
 * public fields. setmPluginName must run, or those fields be set directly, before the getters are
 * used, since the builders read them. Build failures fall back to the host's assets or resources,
 * or to null for the class loader, without caching, so the next call tries again.
 */
package com.torbedor.iReader.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Method;

import unnamed.ApkDexLoader;
import unnamed.PluginConfig2;
import unnamed.PreloadPlugin;

public class PluginContext extends ContextWrapper {

    /**
     * The wrapped context; supplies display metrics, configuration, the base theme, the lib
     * directory and the parent class loader.
     */
    public Context hostContext;

    public String pluginName;
    public AssetManager assetManager = null;
    public Resources resources = null;
    public Resources.Theme theme = null;
    public ApkDexLoader pluginLoader = null;
    public ClassLoader classLoader = null;

    public String apkPath;
    public String pathInfo;
    public String libPath;
    public PluginConfig2 pluginMeta;

    public PluginContext(Context base) {
        super(base);
        hostContext = base;
    }

    @Override
    public AssetManager getAssets() {
        if (assetManager == null) {
            try {
                // AssetManager's constructor and addAssetPath are hidden from the public SDK, so
                // both are reached through reflection to load the archive at apkPath.
                AssetManager manager = AssetManager.class.newInstance();
                Method addAssetPath = manager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(manager, apkPath);
                assetManager = manager;
            } catch (Exception e) {
                LOG.e(e);
                return hostContext.getAssets();
            }
        }
        return assetManager;
    }

    @Override
    public Resources getResources() {
        if (resources == null) {
            try {
                // getAssets may already have fallen back to host assets, in which case these
                // resources read the host package.
                resources = new Resources(getAssets(), hostContext.getResources().getDisplayMetrics(),
                        hostContext.getResources().getConfiguration());
            } catch (Exception e) {
                LOG.e(e);
                return hostContext.getResources();
            }
        } else {
            // resource会缓存之前的Configuration,所以每次获取资源的时候更新一下Configuration
            if (hostContext.getResources().getConfiguration() != null
                    && !hostContext.getResources().getConfiguration().equals(resources.getConfiguration())) {
                try {
                    resources.updateConfiguration(hostContext.getResources().getConfiguration(),
                            hostContext.getResources().getDisplayMetrics());
                } catch (Exception e) {
                    LOG.e(e);
                    // A failed update returns host resources but keeps the stale cached instance
                    // for later calls.
                    return hostContext.getResources();
                }
            }
        }

        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        // Built once; later changes to the host theme are not copied into the cached theme.
        if (theme == null) {
            // Goes through getResources(), which builds the plugin resources if needed. The new
            // theme then copies the host theme's attributes.
            theme = getResources().newTheme();
            theme.setTo(hostContext.getTheme());
        }
        return theme;
    }

    /**
     * Reads the field at call time, so the cached class loader delegates to whichever ApkDexLoader
     * was set last, including one set by getClassLoaderNoCache.
     */
    public static ApkDexLoader getPluginLoader(PluginContext context) {
        return context.pluginLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (classLoader == null) {
            try {
                final String pathSeparator = System.getProperty("path.separator", ":");
                // Native libraries are searched in the plugin's lib path first, then the host's
                // private lib directory, joined by the system path separator; for example "/p/lib"
                // and "/data/data/app/app_lib" give "/p/lib:/data/data/app/app_lib".
                String libraryPath = this.libPath + pathSeparator + this.hostContext.getDir("lib", 0);

                pluginLoader = new ApkDexLoader(
                        pluginName,
                        apkPath,
                        PluginUtil.getDexCacheParentDirectPath(pluginName),
                        libraryPath,
                        pathInfo,
                        hostContext.getClassLoader());

                // Plugin-first lookup: the plugin loader is tried before the host class loader,
                // and the null checks turn a class found in neither into ClassNotFoundException.
                classLoader = (new ClassLoader(hostContext.getClassLoader()) {
                    @Override
                    public Class<?> loadClass(String className)
                            throws ClassNotFoundException {
                        Class clazz = getPluginLoader(PluginContext.this).loadClass(className);
                        if (clazz == null) {
                            clazz = getParent().loadClass(className);
                        }
                        if (clazz == null) {
                            throw new ClassNotFoundException(className);
                        }
                        return clazz;
                    }
                });
            } catch (Exception e) {
                LOG.e(e);
                return null;
            }
        }
        return classLoader;
    }

    /**
     * Always builds a fresh ApkDexLoader and wrapper and overwrites both cached fields, so
     * getClassLoader returns this new loader afterwards and any earlier wrapper also delegates to
     * the new ApkDexLoader.
     */
    public ClassLoader getClassLoaderNoCache() {

        try {
            final String pathSeparator = System.getProperty("path.separator", ":");
            String libraryPath = this.libPath + pathSeparator + this.hostContext.getDir("lib", 0);


            pluginLoader = new ApkDexLoader(
                    pluginName,
                    apkPath,
                    PluginUtil.getDexCacheParentDirectPath(pluginName),
                    libraryPath,
                    pathInfo,
                    hostContext.getClassLoader());

            classLoader = (new ClassLoader(hostContext.getClassLoader()) {
                @Override
                public Class<?> loadClass(String className)
                        throws ClassNotFoundException {
                    Class clazz = getPluginLoader(PluginContext.this).loadClass(className);
                    if (clazz == null) {
                        clazz = getParent().loadClass(className);
                    }
                    if (clazz == null) {
                        throw new ClassNotFoundException(className);
                    }
                    return clazz;
                }
            });

            return classLoader;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    public void setmPluginName(String mPluginName) {
        this.pluginName = mPluginName;
        // Paths come from PluginUtil for the given name. The meta lookup needs the factory's
        // plugin for this name to be a PreloadPlugin, or the cast throws ClassCastException.
        // Assets, resources or a class loader already cached are not rebuilt.
        this.apkPath = PluginUtil.getAPKPath(mPluginName);
        this.libPath = PluginUtil.getLibFileInside(mPluginName);
        this.pathInfo = PluginUtil.getPathInfo(mPluginName);
        this.pluginMeta = ((PreloadPlugin) PluginFactory.createPlugin(mPluginName)).getPluginMeta();
    }
}

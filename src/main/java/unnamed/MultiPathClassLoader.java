/*
 * Class loader that first asks its parent and then searches a list of per-plugin ApkDexLoader
 * instances, in the order they were added. addAPKPath appends a loader to a growable array.
 * removePlugin removes the first entry with a matching plugin id and shifts later entries down.
 * getPluginClassLoader finds an entry by id. The loaders array and loaderCount are shared state:
 * slots below loaderCount hold loaders and the slots after them are null.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginUtil;

import dalvik.system.PathClassLoader;

public class MultiPathClassLoader extends PathClassLoader {

    public final static int INITIAL_CAPACITY = 20;
    /**
     * When the array is full it grows by this many slots. For example, the 21st add copies 20
     * entries into a 26-slot array.
     */
    public final static int GROWTH_STEP = 6;

    public ApkDexLoader[] loaders = null;
    public int loaderCount = 0;

    public MultiPathClassLoader(ClassLoader classLoader) {
        // The empty path gives this loader no dex files of its own, so classes come only from the
        // parent or the plugin loaders.
        super("", classLoader);
    }

    public void addAPKPath(String pluginId, String apkpath, String libPath, String cacheDirName) {

        if (loaders == null) {
            loaders = new ApkDexLoader[INITIAL_CAPACITY];
        } else {
            int length = loaders.length;
            if (loaderCount == length) {
                ApkDexLoader[] newloaders = new ApkDexLoader[length + GROWTH_STEP];
                System.arraycopy(loaders, 0, newloaders, 0, length);
                loaders = newloaders;
            }
        }

        String dexpath = PluginUtil.getDexCacheParentDirectPath(pluginId);
        ApkDexLoader itemloader = new ApkDexLoader(pluginId, apkpath, dexpath, libPath, cacheDirName,
                getParent());
        // Each plugin loader gets this loader's parent as its parent, not this loader.
        loaders[loaderCount++] = itemloader;
    }

    public int getClassLoaderCount() {
        return loaderCount;
    }

    public ApkDexLoader[] getClassLoaders() {
        return loaders;
    }

    /**
     * 得到插件apk的classloader
     *
     * @param id 插件id
     */
    public ApkDexLoader getPluginClassLoader(String id) {
        if (loaders == null) {
            return null;
        }
        // Scans from the end, so if two entries share an id, the one added last is returned.
        for (int i = loaders.length - 1; i >= 0; i--) {
            if (i < loaders.length && loaders[i] != null && id.equals(loaders[i].getPluginId())) {
                return loaders[i];
            }
        }
        return null;
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // Until APP's onCreate has run, R classes under these prefixes are reported as not found
        // instead of being loaded.
        if (!APP.mCalledOnCreate && className.endsWith(".R") && (className.startsWith("com.torbedor") || className.startsWith("com.vellelor"))) {
            throw new ClassNotFoundException(className + " in loader ");
        }

        Class<?> cls = null;
        try {
            // Parent first; its ClassNotFoundException is swallowed so the search can fall through
            // to the plugins.
            cls = getParent().loadClass(className);
        } catch (ClassNotFoundException e) {
        }

        if (cls != null) {
            return cls;
        }

        // Classes in these framework packages are never searched for in plugins.
        if (className.startsWith("android.webkit.") || className.startsWith("android.widget.")
                || className.startsWith("android.app.")) {
            throw new ClassNotFoundException(className + " in loader ");
        }

        if (loaders != null) {
            // The first plugin, in the order added, that defines the class wins.
            for (int i = 0; i < loaderCount; i++) {
                if (loaders[i] != null) {
                    ApkDexLoader loader = loaders[i];
                    try {
                        cls = loader.loadClassByself(className);
                        if (cls != null) {
                            return cls;
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
        }

        throw new ClassNotFoundException(className + " in loader " + this);
    }

    public void removePlugin(String pluginId) {
        if (loaders == null || TextUtils.isEmpty(pluginId)) {
            return;
        }

        for (int i = 0; i < loaderCount; i++) {
            // Relies on every slot below loaderCount being non-null.
            if (pluginId.equals(loaders[i].getPluginId())) {
                if (i != loaderCount - 1) {
                    // Example: with 3 loaders, removing index 0 copies 2 entries from index 1 down
                    // to index 0; the count then drops to 2 and slot 2 is cleared.
                    System.arraycopy(loaders, i + 1, loaders, i, loaderCount - 1 - i);
                }

                loaderCount--;
                loaders[loaderCount] = null;
                break;
            }
        }
    }
}

package unnamed;

import android.text.TextUtils;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * The class loader of one plugin APK: its dex is opened on first use (ensureInit) into the
 * plugin's dex cache folder (dexPath, or its cacheDirName sub-folder for a plugin version), with
 * the plugin's native libraries on libPath. loadClassByself finds only the plugin's own classes;
 * loadClass answers null instead of throwing when the plugin has no such class, so that its
 * callers can ask the host next.
 */
public class ApkDexLoader {

    private final String pluginId;
    private final String apkPath;
    private final String dexPath;
    private final String libPath;
    private final String cacheDirName;
    private final ClassLoader parent;
    private volatile OwnDexLoader dexLoader;

    public ApkDexLoader(String pluginId, String apkPath, String dexPath, String libPath, String cacheDirName,
                        ClassLoader parent) {
        this.pluginId = pluginId;
        this.apkPath = apkPath;
        this.dexPath = dexPath;
        this.libPath = libPath;
        this.cacheDirName = cacheDirName;
        this.parent = parent;
    }

    public String getPluginId() {
        return pluginId;
    }

    /** Opens the plugin's dex now (it is otherwise opened by the first class lookup). */
    public void ensureInit() {
        if (dexLoader == null) {
            synchronized (this) {
                if (dexLoader == null) {
                    File dir = TextUtils.isEmpty(cacheDirName) ? new File(dexPath) : new File(dexPath, cacheDirName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    dexLoader = new OwnDexLoader(apkPath, dir.getAbsolutePath(), libPath, parent);
                }
            }
        }
    }

    /** A class of the plugin's own dex; ClassNotFoundException when the plugin has none of that name. */
    public Class<?> loadClassByself(String className) throws ClassNotFoundException {
        ensureInit();
        return dexLoader.findOwnClass(className);
    }

    /** A class of the plugin's own dex, or null. */
    public Class<?> loadClass(String className) {
        try {
            return loadClassByself(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The DexClassLoader of the plugin; findOwnClass skips the parent. */
    private static final class OwnDexLoader extends DexClassLoader {
        OwnDexLoader(String apkPath, String optimizedDir, String libPath, ClassLoader parent) {
            super(apkPath, optimizedDir, libPath, parent);
        }

        synchronized Class<?> findOwnClass(String className) throws ClassNotFoundException {
            Class<?> cls = findLoadedClass(className);
            return cls != null ? cls : findClass(className);
        }
    }
}

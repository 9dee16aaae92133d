package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Field;

/**
 * Helpers of the plugin loader: the plugin files' paths (as PluginUtil lays them out), the name a plugin's native
 * library gets when extracted, the check of a hot-fix plugin's version range, and setting a (hidden) field by
 * reflection.
 */
public final class PluginUtil2 {
    private static final String TAG = "PluginUtil2";

    private PluginUtil2() {
    }

    public static String getInsidePluginPath() {
        return PATH.getInsidePluginPath();
    }

    public static String getInstalledPluginListFilePath() {
        return getInsidePluginPath() + "installedlist.plugin";
    }

    public static String getAPKPath(String key) {
        return PluginUtil.getAPKPath(key);
    }

    public static String getAPKPath(String key, String pathInfo) {
        return PluginUtil.getAPKPath(key, pathInfo);
    }

    public static String getLibFileInside(String key) {
        return PluginUtil.getLibFileInside(key);
    }

    public static String getPathInfo(String key) {
        return PluginUtil.getPathInfo(key);
    }

    /**
     * @return the shared root folder of the plugins' optimized dex files (ends with "/", exists)
     */
    public static String getDexCacheParentDirectPath() {
        return PluginUtil.getDexCacheParentDirectPath("");
    }

    /**
     * The name under which an extracted library is kept: the entry's path without the part to cut (such as the
     * library folder inside the archive).
     *
     * @param soName the path of the library
     * @param needSubStr the part to cut out (nothing is cut when empty or absent)
     */
    public static String getFinalSoName(String soName, String needSubStr) {
        if (soName == null || TextUtils.isEmpty(needSubStr)) {
            return soName;
        }
        int index = soName.indexOf(needSubStr);
        if (index < 0) {
            return soName;
        }
        return soName.substring(0, index) + soName.substring(index + needSubStr.length());
    }

    public static String unzipFileStringByRegForPlug(String sourcePath, String startStr) {
        return ZipUtil2.unzipFileStringByRegForPlug(sourcePath, startStr);
    }

    /**
     * @return whether the plugin's configuration accepts this app's version (its minimum and maximum version)
     */
    public static boolean isPluginValid(PluginConfig2 config) {
        if (config == null) {
            return false;
        }
        return new PluginInstance(config.name).checkVersionRange(config);
    }

    /**
     * Sets a field (of the object's class or one of its super classes), even a private one.
     */
    public static void setField(Object target, String fieldName, Object value) {
        if (target == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (IllegalAccessException | RuntimeException e) {
                LOG.E(TAG, "setField " + fieldName + " failed: " + e.getMessage());
                return;
            }
        }
        LOG.E(TAG, "setField, no field " + fieldName + " in " + target.getClass().getName());
    }
}

/*
 * Keeps a process-wide, synchronized registry of installed keys. installed stores the marker 6,
 * isInstall returns true only when a key holds that marker, and uninstall removes the key. Keys
 * rejected by StringUtil.isEmptyNull are ignored, and isInstall returns false for them.
 */
package unnamed;

import java.util.LinkedHashMap;

public class InstallRegistry {
    public static final boolean DEBUG_ENABLED = true;

    public static final LinkedHashMap<String, Integer> installedMap = new LinkedHashMap<>();

    public static final synchronized void installed(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return;
        }

        installedMap.put(key, 6);
    }

    public static final synchronized boolean isInstall(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return false;
        }

        if (installedMap.containsKey(key)) {
            int value = installedMap.get(key);
            if (value == 6) {
                return true;
            }
        }

        return false;
    }

    public static final synchronized void uninstall(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return;
        }
        if (installedMap.containsKey(key)) {
            installedMap.remove(key);
        }
    }
}

/*
 * Keeps process-wide plugin state in one eagerly created instance: a download manager set by
 * initPluginAbility, a fixed DownloadOperations object, and a dialog flag.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PluginManager2 {
    public static PluginManager2 instance = new PluginManager2();

    public AtomicBoolean dialogShowEnabled = new AtomicBoolean(true);

    public PluginDownloadManager pluginAbility;

    public DownloadOperations pluginInstance = new DownloadAbilityImpl();

    /**
     * Returns true only to the caller that flips the flag from true to false. Others get false
     * until enableDialogShow resets it.
     */
    public static boolean casEnableDialogShow() {
        return instance.dialogShowEnabled.compareAndSet(true, false);
    }

    public static void enableDialogShow() {
        instance.dialogShowEnabled.set(true);
    }

    public static DownloadOperations getInstance() {
        return instance.pluginInstance;
    }

    public static PluginDownloadManager getPluginAbility() {
        return instance.pluginAbility;
    }

    public static void initPluginAbility(@NonNull PluginDownloadManager pluginAbility) {
        instance.pluginAbility = pluginAbility;
    }
}

package unnamed;

import android.os.Bundle;

import com.huawei.reader.utils.appinfo.PluginUtils;

/**
 * Saved-state helper of the terms dialog activities; it is that of {@link PluginUtils}.
 */
public final class InstanceStateUtils {
    private InstanceStateUtils() {
    }

    /**
     * Drops the saved fragments from the bundle, so that none is restored from it.
     */
    public static void removeSaveInstanceState(Bundle state) {
        PluginUtils.removeSaveInstanceState(state);
    }
}

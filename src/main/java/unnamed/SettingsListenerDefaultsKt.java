/*
 * Static no-op default for onNotify, taking the listener and a setting key.
 */
package unnamed;

import com.ss.ttvideoengine.setting.ISettingsListener;

public final class SettingsListenerDefaultsKt {
    public static void $default$onNotify(ISettingsListener _this, int settingKey) {
    }
}

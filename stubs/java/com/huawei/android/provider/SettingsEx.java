// Stand-in for the EMUI framework class SettingsEx: its Systemex reads the platform's system settings.
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class Systemex {
        private Systemex() {
        }

        public static float getFloat(ContentResolver resolver, String name, float defaultValue) {
            try {
                return Settings.System.getFloat(resolver, name, defaultValue);
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }
    }
}

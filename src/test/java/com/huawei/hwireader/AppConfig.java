package com.huawei.hwireader;

import android.app.Application;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * Robolectric's base configuration: the Application that the manifest names, or android.app.Application
 * while that class is not in the build (a note says so); -Dstart.app=CLASS picks another.
 */
public class AppConfig implements GlobalConfigProvider {
    static final String MANIFEST_APP = "com.torbedor.iReader.app.IreaderApplication";

    @Override
    public Config get() {
        String app = System.getProperty("start.app", MANIFEST_APP);
        try {
            Class<?> cls = Class.forName(app, false, getClass().getClassLoader());
            Config.Builder config = new Config.Builder();
            return app.equals(MANIFEST_APP) ? config.build() : config.setApplication(cls.asSubclass(Application.class)).build();
        } catch (ClassNotFoundException e) {
            System.out.println("start: " + app + " is not in the build yet; using android.app.Application");
            return new Config.Builder().setApplication(Application.class).build();
        }
    }
}

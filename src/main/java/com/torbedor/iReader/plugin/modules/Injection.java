/*
 * Gives static access to the LightGlanceConn proxy from ProxyFactory. When the plugin or its
 * implementation cannot be loaded, null comes back, and each helper then does nothing or reports
 * disabled.
 */
package com.torbedor.iReader.plugin.modules;

import com.torbedor.iReader.plugin.modules.lightglance.LightGlanceConn;

public class Injection {
    public static LightGlanceConn provideLightGlance() {
        // Only the first successful call loads the plugin; later calls get the proxy cached by
        // ProxyFactory.
        return ProxyFactory.newInstance(LightGlanceConn.class, "pluginwebdiff_lightglancehuawei");
    }

    public static boolean isEnable() {
        LightGlanceConn lightGlanceConn = provideLightGlance();
        if (lightGlanceConn == null) {
            return false;
        }

        return lightGlanceConn.isEnabled();
    }

    public static void setSensorInfo(String qaid, String landmark) {
        LightGlanceConn lightGlanceConn = provideLightGlance();
        if (lightGlanceConn != null) {
            lightGlanceConn.setSensorInfo(qaid, landmark);
        }
    }

    public static void loadAdSchedule() {
        LightGlanceConn lightGlanceConn = provideLightGlance();
        if (lightGlanceConn != null) {
            lightGlanceConn.loadAdSchedule();
        }
    }
}

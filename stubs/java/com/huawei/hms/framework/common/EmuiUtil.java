// Stand-in for the HMS framework utility EmuiUtil: tells whether the phone runs EMUI, from the ro.build.version.emui system property.
package com.huawei.hms.framework.common;

public final class EmuiUtil {
    private EmuiUtil() {
    }

    public static boolean isEMUI() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, "ro.build.version.emui", "");
            return v instanceof String && !((String) v).isEmpty();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}

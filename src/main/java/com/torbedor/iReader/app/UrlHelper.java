/*
 * Looks up a string constant by field name on the InformalUrl class through reflection, loading
 * that class on first use. When DgConfigStore.sandboxType is 4, the name gets a SAND_ prefix, so
 * HOST reads SAND_HOST.
 */
package com.torbedor.iReader.app;

import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Field;

import unnamed.DgConfigStore;

/**
 * 功能：通过反射读取 InformalUrl 中定义的地址
 */
public class UrlHelper {

    public static Class sInformalUrl;

    public static String getUrl(String name) {
        if (null == sInformalUrl) {
            init();
        }
        if (null != sInformalUrl) {
            // A missing field, a null value or any other failure is logged and gives an empty
            // string.
            try {
                String name_sub = 4 == DgConfigStore.sandboxType ? "SAND_" + name : name;
                Field f = sInformalUrl.getDeclaredField(name_sub);
                if (null != f) {
                    f.setAccessible(true);
                    return f.get(sInformalUrl).toString();
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return "";
    }

    /**
     * If the class cannot be loaded, sInformalUrl stays null and the next getUrl tries again.
     */
    public static void init() {
        if (null == sInformalUrl) {
            try {
                sInformalUrl = Class.forName("com.torbedor.iReader.app.InformalUrl");
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

}

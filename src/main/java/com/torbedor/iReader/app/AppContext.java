/*
 * Wraps a Context so that getResources and getClassLoader return values captured at construction
 * instead of asking the wrapped context each time. Static hooks pass the application's attach and
 * create callbacks on to APP, and on create also to AppStartHandler. A reflective helper writes a
 * named field anywhere in an object's class chain.
 */
package com.torbedor.iReader.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

import unnamed.AppStartHandler;

public class AppContext extends ContextWrapper {
    public Resources resources = null;

    public ClassLoader classLoader = null;

    public AppContext(Context base) {
        super(base);
        // Resources come from the application context rather than from base itself, so wrapping an
        // activity still yields application-level resources.
        resources = base.getApplicationContext().getResources();
        classLoader = base.getClassLoader();

    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    public static void onApplicationAttachBaseContext(Application application) {
        APP.onApplicationAttachBaseContext(application);
    }

    public static void onApplicationCreated(Application application) {
        APP.onApplicationCreated(application);
        // APP is told about creation before AppStartHandler.
        AppStartHandler.getInstance().onApplicationCreated(application);
    }

    // 设置class及父类的private字段值
    public static void setFieldAllClass(Object obj, String name, Object value) {
        // A null object or an empty name returns without touching anything.
        if (obj == null || TextUtils.isEmpty(name)) {
            return;
        }
        Class clazz = obj.getClass();
        while (clazz != null) {
            try {
                // getDeclaredField only sees fields declared by this exact class, so the loop
                // climbs superclasses. Every class in the chain that declares the name gets the
                // value, and a missing field just throws into the empty catch.
                Field field = clazz.getDeclaredField(name);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(obj, value);
                }
            } catch (Throwable e) {
            }
            clazz = clazz.getSuperclass();
        }
    }

}

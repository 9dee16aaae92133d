/*
 * Applies window layout-parameter extensions that exist only as a class looked up by name at run
 * time, so this code compiles and loads without that class. Each method loads the class, finds the
 * target method, builds an instance from the first declared constructor with a LayoutParams
 * argument, and invokes the method on it. The five checked reflection exceptions are caught inside
 * each method, so the caller gets a no-op, or an empty Rect from getDisplaySafeInsets. Nothing is
 * cached, so every call repeats the class and method lookup.
 */
package com.huawei.android.widget;

import android.graphics.Rect;
import android.view.WindowInsets;
import android.view.WindowManager.LayoutParams;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowManagerEx {
    /**
     * The '$' marks a nested class; Class.forName resolves this name afresh on each call below.
     */
    public static final String LAYOUT_PARAMS_CLASS_NAME = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";

    public static final String TAG = "WindowManagerEx";

    public static class LayoutParamsEx {
        /**
         * Mode values for setDisplaySideMode; the wrapper passes the int through unchanged and
         * does no range check of its own.
         */
        public static final int LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1;
        public static final int LAYOUT_IN_DISPLAY_SIDE_MODE_DEFAULT = 0;
        public static final int LAYOUT_IN_DISPLAY_SIDE_MODE_NEVER = 2;
        /**
         * The window attributes handed to the reflected constructor; a null is not rejected here
         * and reaches that constructor as is.
         */
        private final LayoutParams mAttrs;

        /**
         * The attrs argument is stored for setDisplaySideMode; the static methods below build their
         * own platform instance.
         */
        public LayoutParamsEx(LayoutParams attrs) {
            mAttrs = attrs;
        }

        /**
         * Builds a reflected instance around mAttrs and calls its setDisplaySideMode, so the mode
         * lands on the attributes given to this object's constructor.
         */
        public void setDisplaySideMode(int mode) {
            try {
                Class<?> cls = Class.forName(WindowManagerEx.LAYOUT_PARAMS_CLASS_NAME);
                Method setDisplaySideModeMethod = cls.getDeclaredMethod("setDisplaySideMode", new Class[]{Integer.TYPE});
                // Relies on the first entry of getDeclaredConstructors taking exactly one
                // LayoutParams, matching the one-element argument array passed to newInstance.
                Constructor<?> constructor = cls.getDeclaredConstructors()[0];
                Object newInstance = constructor.newInstance(new Object[]{mAttrs});
                setDisplaySideModeMethod.invoke(newInstance, new Object[]{Integer.valueOf(mode)});
            } catch (ClassNotFoundException e) {
                String excepInfo = "setDisplaySideMode ClassNotFoundException info : " + e.getMessage();
            } catch (NoSuchMethodException e) {
                String excepInfo = "setDisplaySideMode NoSuchMethodException info : " + e.getMessage();
            } catch (IllegalAccessException e) {
                String excepInfo = "setDisplaySideMode IllegalAccessException info : " + e.getMessage();
            } catch (InvocationTargetException e) {
                String excepInfo = "setDisplaySideMode InvocationTargetException info : " + e.getMessage();
            } catch (InstantiationException e) {
                String excepInfo = "setDisplaySideMode InstantiationException info : " + e.getMessage();
            }
        }

        /**
         * A null argument returns an empty Rect (all four edges 0) without touching reflection.
         */
        public static Rect getDisplaySafeInsets(WindowInsets insets) {
            if (insets == null) {
                return new Rect();
            }
            try {
                Class<?> cls = Class.forName(WindowManagerEx.LAYOUT_PARAMS_CLASS_NAME);
                Method getDisplaySafeInsetsMethod = cls.getDeclaredMethod("getDisplaySafeInsets", new Class[]{WindowInsets.class});
                Constructor<?> constructor = cls.getDeclaredConstructors()[0];
                // A fresh default LayoutParams is built only so the constructor can run; the
                // insets are read from the argument passed to invoke.
                Object newInstance = constructor.newInstance(new Object[]{new LayoutParams()});
                // A null result from the reflected method is returned as null, not replaced by an
                // empty Rect.
                Rect rect = (Rect) getDisplaySafeInsetsMethod.invoke(newInstance, new Object[]{insets});
                String rectInfo = "rect = " + rect;
                return rect;
            } catch (ClassNotFoundException e) {
                String excepInfo = "getDisplaySafeInsets ClassNotFoundException info : " + e.getMessage();
            } catch (NoSuchMethodException e) {
                String excepInfo = "getDisplaySafeInsets NoSuchMethodException info : " + e.getMessage();
            } catch (IllegalAccessException e) {
                String excepInfo = "getDisplaySafeInsets IllegalAccessException info : " + e.getMessage();
            } catch (InvocationTargetException e) {
                String excepInfo = "getDisplaySafeInsets InvocationTargetException info : " + e.getMessage();
            } catch (InstantiationException e) {
                String excepInfo = "getDisplaySafeInsets InstantiationException info : " + e.getMessage();
            }
            return new Rect();
        }

        /**
         * Changes the caller's params in place; a null argument returns at once.
         */
        public static void setDisplayCutoutModeAlways(LayoutParams params) {
            if (params == null) {
                return;
            }
            try {
                Class<?> cls = Class.forName(WindowManagerEx.LAYOUT_PARAMS_CLASS_NAME);
                Method setDisplayCutoutModeAlways = cls.getDeclaredMethod("setDisplayCutoutModeAlways", new Class[]{LayoutParams.class});
                Constructor<?> constructor = cls.getDeclaredConstructors()[0];
                Object newInstance = constructor.newInstance(new Object[]{new LayoutParams()});
                // params is passed as the call argument, not as the constructed instance's
                // attributes, so the change lands on the caller's object.
                setDisplayCutoutModeAlways.invoke(newInstance, new Object[]{params});
            } catch (ClassNotFoundException e) {
                String excepInfo = "setDisplayCutoutModeAlways ClassNotFoundException info : " + e.getMessage();
            } catch (NoSuchMethodException e) {
                String excepInfo = "setDisplayCutoutModeAlways NoSuchMethodException info : " + e.getMessage();
            } catch (IllegalAccessException e) {
                String excepInfo = "setDisplayCutoutModeAlways IllegalAccessException info : " + e.getMessage();
            } catch (InvocationTargetException e) {
                String excepInfo = "setDisplayCutoutModeAlways InvocationTargetException info : " + e.getMessage();
            } catch (InstantiationException e) {
                String excepInfo = "setDisplayCutoutModeAlways InstantiationException info : " + e.getMessage();
            }
        }
    }
}

package com.huawei.hms.common.utils;

import android.text.TextUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * This class defines the EmuiUtil for detecting the EMUI version
 */
public class EmuiUtil {
    /**
     * used BuildEx
     */
    public static final String BUILDEX_VERSION = "com.huawei.android.os.BuildEx$VERSION";
    
    /**
     * The only field name getStaticFieldObj will read, and only from the BUILDEX_VERSION class.
     */
    public static final String EMUI_SDK_INT = "EMUI_SDK_INT";
    
    /**
     * used immersionStyle
     */
    public static final String IMMERSION_STYLE = "com.huawei.android.immersion.ImmersionStyle";

    /**
     * TAG
     */
    public static final String TAG = "EmuiUtil";

    /**
     * emui 3.0
     */
    public static final int TYPE_EMUI_30 = 30;

    /**
     * emui 3.1
     */
    public static final int TYPE_EMUI_31 = 31;

    /**
     * emui 4.0
     */
    public static final int TYPE_EMUI_40 = 40;

    /**
     * emui 4.1
     */
    public static final int TYPE_EMUI_41 = 41;

    /**
     * emui 5.0
     */
    public static final int TYPE_EMUI_50 = 50;
    
    /**
     * emui 9.0
     */
    public static final int TYPE_EMUI_90 = 90;

    /**
     * emui 3.0
     */
    public static final int EMUI_3_0 = 7;

    /**
     * emui 3.1
     */
    public static final int EMUI_3_1 = 8;

    /**
     * emui 4.0
     */
    public static final int EMUI_4_0 = 9;

    /**
     * emui 4.1
     */
    public static final int EMUI_4_1 = 10;

    /**
     * emui 5.0
     */
    public static final int EMUI_5_0 = 11;
    
    /**
     * emui 9.0
     */
    public static final int EMUI_9_0 = 17;
    
    /**
     * emui 10.0
     */
    public static final int EMUI_10_0 = 21;
    /**
     * emui type unknow
     */
    public static final int EMUI_TYPE_UNKOWN = -1;

    /**
     * emui version code
     */
    public static int emuiVersionCode;

    /**
     * emui type
     */
    public static int emuiType = EMUI_TYPE_UNKOWN;

    /**
     * ReflectionUtils
     */
    public static class ReflectionUtils {
        /**
         * TAG
         */
        public static final String TAG = "ReflectionUtils";

        /**
         * get class
         *
         * @param clsName
         *            the name of class
         * @return the class
         */
        public static Class<?> getClass(String clsName) {
            // A null or empty name returns null before any reflection.
            if (TextUtils.isEmpty(clsName)) {
                return null;
            }

            Class<?> realClass = null;
            // Only these two names are ever loaded. Any other class returns null even if it
            // exists, and so does a missing class.
            if (BUILDEX_VERSION.equals(clsName) || IMMERSION_STYLE.equals(clsName)) {
                try {
                    realClass = Class.forName(clsName);
                } catch (ClassNotFoundException e1) {
                    //Class Not Found
                }
            }

            return realClass;
        }

        /**
         * get static filed object
         *
         * @param clsName
         *            the name of class
         * @param filedName
         *            the name of filed
         * @return the filed object
         */
        public static Object getStaticFieldObj(String clsName, String filedName) {
            Class<?> cls = ReflectionUtils.getClass(clsName);
            if (cls == null) {
                return null;
            }

            // Only EMUI_SDK_INT of BUILDEX_VERSION is read. Every other pairing, or an empty field
            // name, returns null.
            if (TextUtils.isEmpty(filedName) || !(BUILDEX_VERSION.equals(clsName) && EMUI_SDK_INT.equals(filedName))) {
                return null;
            }
            Field field;
            Object obj = null;
            try {
                field = cls.getDeclaredField(filedName);
                // The field may not be public, so access checks are turned off before reading it.
                AccessibleObject.setAccessible(new Field[]{field}, true);
                // For a static field the argument to get is ignored. Any reflection failure below
                // leaves null.
                obj = field.get(cls);
            } catch (IllegalAccessException e) {
                //IllegalAccess
            } catch (IllegalArgumentException e) {
                //IllegalArgument
            } catch (NoSuchFieldException e) {
                //Filed Not Found
            } catch (SecurityException e) {
                //Security
            }
            return obj;
        }
    }

    static {
        // This runs after the field initializers above, so emuiType is already EMUI_TYPE_UNKOWN
        // when detection starts.
        initEmuiType();
    }

    /**
     * Falls back to the ro.build.version.emui system property when the version code gives no type
     */
    public static void dealTypeUnknow() {
        Class<?> spClass;
        Method method;
        try {
            spClass = Class.forName("android.os.SystemProperties");
            method = spClass.getDeclaredMethod("get", new Class[] {String.class});
            // The method is static, so the receiver given to invoke is ignored. Any failure is
            // swallowed and leaves emuiType unchanged.
            String emui = (String) method.invoke(spClass, "ro.build.version.emui");
            if (emui != null) {
                // Only the EMUI 3.0 to 5.0 strings are recognised. Any other value leaves emuiType
                // as it was.
                if (emui.contains("EmotionUI_3.0")) {
                    // EMUI 3.0
                    emuiType = TYPE_EMUI_30;
                } else if (emui.contains("EmotionUI_3.1")) {
                    // EMUI 3.1
                    emuiType = TYPE_EMUI_31;
                } else if (emui.contains("EmotionUI_4.0")) {
                    // EMUI 4.0
                    emuiType = TYPE_EMUI_40;
                } else if (emui.contains("EmotionUI_4.1")) {
                    // EMUI 4.1
                    emuiType = TYPE_EMUI_41;
                } else if (emui.contains("EmotionUI_5.0")) {
                    // EMUI 5.0
                    emuiType = TYPE_EMUI_50;
                }
            }
        } catch (Exception x) {
            //ignored
        }
    }
    /**
     * gain the EMUI SDK version code
     * @return version code
     */
    public static int getEMUIVersionCode() {
        Object getEMUIVersionCodeObj = ReflectionUtils.getStaticFieldObj(BUILDEX_VERSION, EMUI_SDK_INT);
        if (getEMUIVersionCodeObj != null) {
            try {
                // This unboxes an Integer. A value of another type keeps the previous
                // emuiVersionCode.
                emuiVersionCode = (int) getEMUIVersionCodeObj;
            } catch (ClassCastException cce) {
                // ignore, EMUI platform do not need to deal with this return value
            }
        }
        // When the field cannot be read, this returns the last stored value, which is 0 before any
        // successful read.
        return emuiVersionCode;
    }
    /**
     * init EMUI version and type
     */
    public static void initEmuiType() {
        emuiVersionCode = getEMUIVersionCode();
        if (emuiVersionCode >= EMUI_9_0) {
            emuiType = TYPE_EMUI_90;
        } else if (emuiVersionCode >= EMUI_5_0) {
            emuiType = TYPE_EMUI_50;
        } else if (emuiVersionCode >= EMUI_4_1) {
            // EMUI 4.1
            emuiType = TYPE_EMUI_41;
        } else if (emuiVersionCode >= EMUI_4_0) {
            // EMUI 4.0
            emuiType = TYPE_EMUI_40;
        } else if (emuiVersionCode >= EMUI_3_1) {
            // EMUI 3.1
            emuiType = TYPE_EMUI_31;
        } else if (emuiVersionCode >= EMUI_3_0) {
            // EMUI 3.0
            emuiType = TYPE_EMUI_30;
        }

        // On the first run this happens only when the code is below EMUI_3_0 (7), for example 0
        // when BuildEx is absent.
        if (emuiType == EMUI_TYPE_UNKOWN) {
            dealTypeUnknow();
        }
    }

    /**
     * Judging whether the EMUI version is 9.0 or above
     * 
     * @return true or false
     */
    public static boolean isAboveEMUI90() {
        // This compares the raw version code, so a type found only through the system property
        // still gives false.
        return emuiVersionCode >= EMUI_9_0;
    }

    /**
     * Judging whether the EMUI version is 10.0 or above
     *
     * @return true or false
     */
    public static boolean isAboveEMUI100() {
        return emuiVersionCode >= EMUI_10_0;
    }

    /**
     * emui5.0
     *
     * @return true or false
     */
    public static boolean isEMUI50() {

        return emuiType == TYPE_EMUI_50;
    }

}

/*
 * Reaches classes, public fields and public methods by name through Java reflection. Every lookup
 * goes through loadClass, which resolves a name once and keeps the Class in a shared concurrent
 * map. The read, write and invoke helpers catch the reflection exceptions they list, then return
 * null or do nothing, so a null result can mean a missing class or member, a failed call or a real
 * null value. SystemBarHelper and ViewFlags apply these helpers to a status-bar color manager
 * class and to a View constant that need not exist at runtime.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseIntArray;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectHelper
{

    public static String tag = "ReflectHelper/TT";
    /**
     * Get and put on this ConcurrentHashMap are each atomic, so threads share it without a lock.
     */
    public static ConcurrentHashMap<String, Class<?>> classCache = new ConcurrentHashMap<>();

    public ReflectHelper()
    {
    }

    /**
     * callMethod, findClass, fetchStaticField, readField and writeField only delegate to the
     * longer-named methods below.
     */
    public static Object callMethod(Object obj, String classname, String methodname, Object args[])
    {
        return invokeMethod(obj, classname, methodname, args);
    }

    public static Class findClass(String classname)
        throws ClassNotFoundException
    {
        return loadClass(classname);
    }

    public static Object fetchStaticField(String classname, String fieldName)
    {
        return readStaticField(classname, fieldName);
    }

    public static String getTag()
    {
        return tag;
    }

    public static Class<?> loadClass(String classname)
        throws ClassNotFoundException
    {
        // Resolved classes are cached by name
        Class<?> clazz = classCache.get(classname);
        // Two threads may both miss and both call Class.forName, which gives them the same Class,
        // so the second put changes nothing. A ClassNotFoundException is not cached and is thrown
        // again on each call.
        if (clazz == null)
        {
            clazz = Class.forName(classname);
            classCache.put(classname, clazz);
        }
        return clazz;
    }

    /**
     * Finds a public method whose parameter types exactly match the types built from args, then
     * invokes it on obj (null for a static method). Returns the method's result, null for a void
     * method, or null after a caught failure. Each argument must be non-null outside the three
     * name-specific cases, because its runtime class is read.
     */
    public static Object invokeMethod(Object obj, String classname, String methodname, Object... args)
    {
        try
        {
            Class<?> clazz = loadClass(classname);
            // Parameter types are derived from the arguments, with overrides for known methods
            Class[] types = new Class[args.length];
            for (int i = 0; i < args.length; i++)
            {
                // For putIBinder the second argument is always matched as IBinder, whatever its
                // runtime class, because getMethod needs the declared type.
                if (methodname.equals("putIBinder") && i == 1)
                {
                    types[i] = IBinder.class;
                }
                else if (methodname.equals("yunosGetToken") && i == 2 && args[i] == null)
                {
                    // null has no runtime class, so for these two methods a null in the given
                    // position is typed as Handler or SparseIntArray.
                    types[i] = Handler.class;
                }
                else if (methodname.equals("setDynColorArray") && i == 0 && args[i] == null)
                {
                    types[i] = SparseIntArray.class;
                }
                else
                {
                    // Otherwise the runtime class is mapped by substring of its simple name. An
                    // Integer becomes primitive int and a Boolean becomes primitive boolean, and a
                    // class named PhoneWindow contains Window and so becomes Window.class. Checks
                    // run in order, and a later match overwrites an earlier one.
                    types[i] = args[i].getClass();
                    String methodInfo = "methodName= " + methodname;
                    String paramInfo = "params[" + i + "]= " + args[i];
                    String typeInfo = "paramsType[" + i + "]= " + types[i];
                    if (types[i].getSimpleName().contains("Integer"))
                        types[i] = Integer.TYPE;
                    if (types[i].getSimpleName().contains("Uri"))
                        types[i] = Uri.class;
                    types[i].getSimpleName().contains("PackageInstallObserver");
                    if (types[i].getSimpleName().contains("IBinder"))
                        types[i] = IBinder.class;
                    // Any Activity subclass is matched as Activity itself.
                    if (args[i] instanceof Activity)
                        types[i] = Activity.class;
                    if (types[i].getSimpleName().contains("Window"))
                        types[i] = Window.class;
                    if (types[i].getSimpleName().contains("Boolean"))
                        types[i] = Boolean.TYPE;
                }
            }
            // getMethod needs exact parameter types, so a method declared with Integer rather than
            // int is not found once the mapping above has run.
            return clazz.getMethod(methodname, types).invoke(obj, args);
        }
        catch (ClassNotFoundException e)
        {
            String message = "e = " + e.toString();
        }
        catch (NoSuchMethodException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalArgumentException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalAccessException e)
        {
            String message = "e = " + e.toString();
        }
        catch (InvocationTargetException e)
        {
            String message = "e = " + e.toString();
        }
        // Reached only after a caught exception, so this null looks the same as a method that
        // returned null.
        return null;
    }

    public static boolean hasDarkModeFeature()
    {
        // True when the class loads and has a public static hw_color_primary field; a primitive
        // value boxes to non-null, so this tests only that the field is there.
        return readStaticField("hwdroid.R$color", "hw_color_primary") != null;
    }

    public static boolean hasFullColorFeature()
    {
        // Performs the same lookup as hasDarkModeFeature, so both methods return the same answer.
        return readStaticField("hwdroid.R$color", "hw_color_primary") != null;
    }

    public static Object readField(Object obj, String classname, String fieldName)
    {
        return readInstanceField(obj, classname, fieldName);
    }

    public static Object readInstanceField(Object obj, String classname, String fieldName)
    {
        try
        {
            // getField finds only public fields, inherited ones included, and reads the value from
            // obj.
            return loadClass(classname).getField(fieldName).get(obj);
        }
        catch (ClassNotFoundException e)
        {
            String message = "e = " + e.toString();
        }
        catch (NoSuchFieldException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalArgumentException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalAccessException e)
        {
            String message = "e = " + e.toString();
        }
        return null;
    }

    public static Object readStaticField(String classname, String fieldName)
    {
        try
        {
            Class<?> clazz = loadClass(classname);
            // The Class object is passed as the receiver, which Field.get ignores for a static
            // field.
            return clazz.getField(fieldName).get(clazz);
        }
        catch (ClassNotFoundException e)
        {
            String message = "e = " + e.toString();
        }
        catch (NoSuchFieldException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalArgumentException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalAccessException e)
        {
            String message = "e = " + e.toString();
        }
        return null;
    }

    public static void writeField(Object obj, String classname, String fieldName, Object value)
    {
        writeInstanceField(obj, classname, fieldName, value);
    }

    public static void writeInstanceField(Object obj, String classname, String fieldName, Object value)
    {
        try
        {
            // set unboxes value for a primitive field. A type mismatch raises
            // IllegalArgumentException, which is caught, and the write is skipped.
            loadClass(classname).getField(fieldName).set(obj, value);
        }
        catch (ClassNotFoundException e)
        {
            String message = "e = " + e.toString();
        }
        catch (NoSuchFieldException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalArgumentException e)
        {
            String message = "e = " + e.toString();
        }
        catch (IllegalAccessException e)
        {
            String message = "e = " + e.toString();
        }
    }

    /**
     * Creates and drives the color manager class only through reflection by name, so this code
     * builds and runs without that class. If the class is absent, newInstance returns null and
     * each setter ends in a caught ClassNotFoundException.
     */
    public static final class SystemBarHelper
    {

        public static final String className = "com.aliyun.ams.systembar.SystemBarColorManager";

        public static Object newInstance(Activity activity)
        {
            return newInstance(activity.getWindow());
        }

        /**
         * Uses the public constructor that takes a Window; any caught failure returns null.
         */
        public static Object newInstance(Window window)
        {
            try
            {
                Class[] types = {Window.class};
                Object[] args = {window};
                return ReflectHelper.findClass("com.aliyun.ams.systembar.SystemBarColorManager").getConstructor(types).newInstance(args);
            }
            catch (ClassNotFoundException e)
            {
                ReflectHelper.getTag();
                String message = "e = " + e.toString();
            }
            catch (IllegalArgumentException e)
            {
                ReflectHelper.getTag();
                String message = "e = " + e.toString();
            }
            catch (IllegalAccessException e)
            {
                ReflectHelper.getTag();
                String message = "e = " + e.toString();
            }
            catch (InstantiationException e)
            {
                ReflectHelper.getTag();
                String message = "e = " + e.toString();
            }
            catch (InvocationTargetException e)
            {
                ReflectHelper.getTag();
                String message = "e = " + e.toString();
            }
            catch (NoSuchMethodException e)
            {
                ReflectHelper.getTag();
                String message = "e = " + e.toString();
            }
            return null;
        }

        public static void setStatusBarColor(Object obj, int color)
        {
            // The color is boxed to Integer, and invokeMethod maps it back to int, so the call
            // matches setStatusBarColor(int).
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setStatusBarColor", new Object[] {
                Integer.valueOf(color)
            });
        }

        public static void setStatusBarColorResource(Object obj, int colorResId)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setStatusBarColorResource", new Object[] {
                Integer.valueOf(colorResId)
            });
        }

        public static void setStatusBarDarkMode(Object obj, Activity activity)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setStatusBarDarkMode", new Object[] {
                activity
            });
        }

        public static void setStatusBarDarkMode(Object obj, Activity activity, int mode)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setStatusBarDarkMode", new Object[] {
                activity, Integer.valueOf(mode)
            });
        }

        /**
         * activity is matched as Activity and darkMode as primitive boolean, giving the signature
         * (Activity, boolean).
         */
        public static void setStatusBarDarkMode(Object obj, Activity activity, boolean darkMode)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setStatusBarDarkMode", new Object[] {
                activity, Boolean.valueOf(darkMode)
            });
        }

        public static void setStatusBarDarkMode(Object obj, Window window, boolean darkMode)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setStatusBarDarkMode", new Object[] {
                window, Boolean.valueOf(darkMode)
            });
        }

        /**
         * fitsSystemWindows becomes primitive boolean during matching. It must not be null,
         * because invokeMethod reads its class.
         */
        public static void setViewFitsSystemWindows(Object obj, Activity activity, int id, Boolean fitsSystemWindows)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setViewFitsSystemWindows", new Object[] {
                activity, Integer.valueOf(id), fitsSystemWindows
            });
        }

        public static void setViewFitsSystemWindows(Object obj, Activity activity, Boolean fitsSystemWindows)
        {
            ReflectHelper.callMethod(obj, "com.aliyun.ams.systembar.SystemBarColorManager", "setViewFitsSystemWindows", new Object[] {
                activity, fitsSystemWindows
            });
        }
    }


    /**
     * textBlackFlag is read once, when the class initializes: it is
     * View.SYSTEM_UI_FLAG_TEXT_BLACK, or 0 if that field is absent or cannot be read.
     */
    public static final class ViewFlags
    {

        public static final String VIEW_CLASS = "android.view.View";
        public static int textBlackFlag;

        static 
        {
            int i;
            if (fetchStaticField("android.view.View", "SYSTEM_UI_FLAG_TEXT_BLACK") == null)
                i = 0;
            else
                i = ((Integer)fetchStaticField("android.view.View", "SYSTEM_UI_FLAG_TEXT_BLACK")).intValue();
            textBlackFlag = i;
        }
    }

}

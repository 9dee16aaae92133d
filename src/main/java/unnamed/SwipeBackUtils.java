/*
 * Switches an Activity between translucent and opaque by calling Activity methods reached through
 * reflection. The translucent path picks a signature by platform version. From Lollipop on, the
 * method takes a listener and the activity's options, fetched through getActivityOptions; before
 * that it takes the listener only. Each method catches any Throwable and logs it, so a failed
 * lookup or call never reaches the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public final class SwipeBackUtils {

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            ReflectUtils2.setAccessible(method, true);
            method.invoke(activity);
        } catch (Throwable t) {
            AppLog2.i("HRWidget_SwipeBackUtils", "convertActivityFromTranslucent error");
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(activity);
        } else {
            convertActivityToTranslucentBeforeL(activity);
        }
    }

    public static void convertActivityToTranslucentAfterL(Activity activity) {
       try {
           Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
           ReflectUtils2.setAccessible(getActivityOptions, true);
           Object options = getActivityOptions.invoke(activity);
           Class<?>[] classes = Activity.class.getDeclaredClasses();
           Class<?> translucentConversionListenerClazz = null;
           // The listener type is nested in Activity and found by simple name; if several match,
           // the last wins, and if none match the lookup below fails and is caught.
           for (Class<?> clazz : classes) {
               if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                   translucentConversionListenerClazz = clazz;
               }
           }
           Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
           ReflectUtils2.setAccessible(convertToTranslucent, true);
           // A null listener means no conversion callback; the options passed are the ones the
           // activity already holds.
           convertToTranslucent.invoke(activity, null, options);
       } catch (Throwable t) {
           AppLog2.i("HRWidget_SwipeBackUtils", "convertActivityToTranslucentAfterL error");
       }

    }

    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            ReflectUtils2.setAccessible(method, true);
            // The null is wrapped in an array so it is passed as one null argument rather than
            // read as a null varargs array.
            method.invoke(activity, new Object[]{null});
        } catch (Throwable t) {
            AppLog2.i("HRWidget_SwipeBackUtils", "convertActivityToTranslucentBeforeL error");
        }
    }
}

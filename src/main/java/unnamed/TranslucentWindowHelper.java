/*
 * Lets an activity switch its window between translucent and opaque, and wraps its content in a
 * gesture layout. The static onResume and onStop look up the hidden Activity methods
 * convertToTranslucent and convertFromTranslucent by reflection and cache them in static fields
 * shared by all instances, then invoke them. The instance methods forward to these with the stored
 * activity. onActivityCreate must run first, because onPostCreate, setNightView and findViewById
 * use the layout it creates.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.GuestureLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * android 透明Activity辅助类
 * 用法:
 * 1、TranslucentWindowHelper.onResume(activity)放到onResume
 * 2、TranslucentWindowHelper.onStop(activity)放到onStop
 * 3、手滑组件在onPostCreate时挂载到Activity上
 */
public class TranslucentWindowHelper {
    public static Method convertToTranslucentMethod;
    public static Method convertFromTranslucentMethod;

    /**
     * Null until onActivityCreate runs; before then findViewById returns null, while onPostCreate
     * and setNightView need it to be set.
     */
    public GuestureLayout guestureLayout;
    public Activity      activity;

    public TranslucentWindowHelper(Activity activity) {
        this.activity = activity;
    }

    public View findViewById(int id) {
        if (guestureLayout != null) {
            return guestureLayout.findViewById(id);
        }
        return null;
    }

    public GuestureLayout getGuestureLayout() {
        return guestureLayout;
    }

    public void onActivityCreate() {
        // 窗口背景透明
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        try {
            // clear the background bitmap
            activity.getWindow().getDecorView().setBackgroundDrawable(null);
        } catch (Throwable e) {
            LOG.e(e);
        }
        // Built with the application context; the registered listener ignores all three callbacks.
        guestureLayout = new GuestureLayout(IreaderApplication.getInstance().getAppContext());
        guestureLayout.addGuestureListener(new GuestureLayout.GuestureListener() {

            @Override
            public void onScrollStateChange(int beginPage, float offsetPercent) {
            }

            @Override
            public void onScrollOverThreshold() {
            }

            @Override
            public void onEdgeTouch(int edge) {
            }
        });
    }

    public void onPostCreate() {
        guestureLayout.attachToActivity(activity);
    }

    public void onResume() {
        onResume(activity);
    }

    public void onStop() {
        onStop(activity);
    }

    public void setNightView(View view, int index) {
        guestureLayout.setNightView(view, index);
    }

    /**
     * Resume a translucent activity.
     *
     * @param activity {@link Activity}
     */
    public static void onResume(Activity activity) {
        // Below API 19 the translucency calls are skipped entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // The lookup is retried on each call for as long as the cached method is still null.
        if (null == convertToTranslucentMethod) {
            try {
                Class<?>[] activityClasses = Activity.class.getDeclaredClasses();
                Class<?> translucentConversionListenerClazz = null;
                // The listener type is found by name among Activity's nested classes because it is
                // not public API. If no name matches, the parameter type stays null, the lookup
                // below fails, and the failure is logged.
                for (Class<?> clazz : activityClasses) {
                    if (clazz.getSimpleName().contains("TranslucentConversionListener")) // convertToTranslucent的参数类型
                    {
                        translucentConversionListenerClazz = clazz;
                    }
                }
                // API levels below 21 use the one-argument form; API 21 and later add an
                // ActivityOptions parameter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                            translucentConversionListenerClazz);
                    if (convertToTranslucentMethod != null) {
                        convertToTranslucentMethod.setAccessible(true);
                    }
                } else {
                    convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                            translucentConversionListenerClazz, ActivityOptions.class);
                    if (convertToTranslucentMethod != null) {
                        convertToTranslucentMethod.setAccessible(true);
                    }
                }

            } catch (Throwable t) {
                LOG.e(t.getMessage());
            }
        }

        // Each parameter is passed as null. Any failure, including a method that could not be
        // found, is logged rather than thrown.
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                convertToTranslucentMethod.invoke(activity, (Object) null);
            } else {
                convertToTranslucentMethod.invoke(activity, (Object) null, (Object) null);
            }
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Stop a translucent activity.
     *
     * @param activity {@link Activity}
     */
    public static void onStop(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Lookup failures here are ignored silently, and the invoke step below then does nothing.
        if (null == convertFromTranslucentMethod) {
            try {
                convertFromTranslucentMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
                if (convertFromTranslucentMethod != null) {
                    convertFromTranslucentMethod.setAccessible(true);
                }
            } catch (Throwable t) {
            }
        }

        try {
            if (convertFromTranslucentMethod != null) {
                convertFromTranslucentMethod.invoke(activity);
            }
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        }
    }
}

/*
 * Holds one process-wide Context: init stores it in a static field, and getContext returns that
 * field or, if nothing was stored, asks AppContextHolder. The String overload builds a context for
 * another package on top of that base, and returns the base context if the package is not found.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class ContextUtils
{
    public static Context appContext;
    public static final String TAG = "ContextUtils";

    public static Context getContext()
    {
        if (appContext != null)
            return appContext;
        return AppContextHolder.getContext();
    }

    /**
     * A context is safe to use when it is set and, for an activity, while it is neither finishing nor destroyed.
     */
    public static boolean isSafe(Context context)
    {
        if (context == null)
            return false;
        if (context instanceof android.app.Activity)
        {
            android.app.Activity activity = (android.app.Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void init(Context context)
    {
        appContext = context;
    }

    public static Context getContext(String ctxPkg)
    {
        try
        {
            // Flags 3 combine CONTEXT_INCLUDE_CODE (1) and CONTEXT_IGNORE_SECURITY (2), so the
            // other package's code can be loaded.
            return getContext().createPackageContext(ctxPkg, 3);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            AppLog.e(TAG, "getContext createPackageContext error");
            return getContext();
        }
    }
}

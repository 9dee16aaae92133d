/*
 * Looks up an OAID provider class by reflection when the class is first loaded. It reports support
 * only if the class, an instance of it and its getOAID method were all obtained. getStatus()
 * invokes that method and wraps the result in a StatusInfo.
 */
package unnamed;

import android.content.Context;

import oaid.internal.log.LogTags;

import java.lang.reflect.Method;

public final class OaidHelper2 implements AppStatusProvider {

    public static Class<?> oaidProviderClass = null;

    public static Object oaidProvider = null;

    public static Method getOaidMethod = null;

    static {
        try {
            // If any step fails, the fields set before the failure are kept and the rest stay
            // null, so isSupported() returns false.
            oaidProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            oaidProvider = oaidProviderClass.newInstance();
            getOaidMethod = oaidProviderClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            String str = LogTags.TAG;
            StringPrefsUtils.newBuilder("Api#static reflect exception! ").append(e.getMessage()).toString();
        }
    }

    public static boolean isSupported() {
        return oaidProviderClass != null && oaidProvider != null && getOaidMethod != null;
    }

    @Override
    public boolean isEnabled(Context context) {
        return isSupported();
    }

    @Override
    public StatusInfo getStatus(Context context) {
        try {
            StatusInfo statusInfo = new StatusInfo();
            String oaid = null;
            Method method = getOaidMethod;
            Object provider = oaidProvider;
            if (provider != null && method != null) {
                try {
                    // A failed invoke, or a result that is not a String, is swallowed and leaves
                    // statusText null.
                    Object result = method.invoke(provider, context);
                    if (result != null) {
                        oaid = (String) result;
                    }
                } catch (Exception e) {
                }
            }
            statusInfo.statusText = oaid;
            return statusInfo;
        } catch (Exception e2) {
            // Returns null instead of a StatusInfo when building the result fails.
            e2.printStackTrace();
            return null;
        }
    }
}

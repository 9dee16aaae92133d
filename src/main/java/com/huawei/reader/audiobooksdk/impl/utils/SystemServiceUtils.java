package com.huawei.reader.audiobooksdk.impl.utils;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.app.SdkContext;

/**
 * System services of the SDK's context, typed.
 */
public final class SystemServiceUtils {
    private static final String TAG = "SystemServiceUtils";

    private SystemServiceUtils() {
    }

    /**
     * @return the service, or null before AudioBookSdk.init or when it is not of the given type
     */
    public static <T> T getSysService(String name, Class<T> clazz) {
        Context context = SdkContext.getContext();
        if (context == null || name == null || clazz == null) {
            Logger.w(TAG, "getSysService: no context or name");
            return null;
        }
        Object service = context.getSystemService(name);
        return clazz.isInstance(service) ? clazz.cast(service) : null;
    }
}

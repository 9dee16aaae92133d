package com.huawei.reader.utils.system;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.huawei.hvi.ability.util.AppContext;

/**
 * Application-wide context helpers.
 */
public final class EnvironmentEx {
    private EnvironmentEx() {
    }

    /**
     * The application context in the application's theme, for views and toasts made without an
     * activity; the plain application context when the application declares no theme.
     */
    public static Context getApplicationThemeContext() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        int theme = context.getApplicationInfo().theme;
        return theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }
}

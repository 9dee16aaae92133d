package unnamed;

import android.content.Context;

import com.huawei.hvi.ability.util.AppContext;

/**
 * Holds the application context of the reader modules (set by AppLifeCycle, BaseApplication or the
 * audio module at start), and the switch of the "ensure" reports of EnsureReporter.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private static volatile Context sContext;

    /**
     * Ensure reports go to a crash-report service that this build doesn't run, so they are off.
     */
    private final boolean ensureEnable = false;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of the given context.
     *
     * @param context any context of the app
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
    }

    /**
     * @return the context given to init, else the one of {@link AppContext}
     */
    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : AppContext.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * @return the path of the app's private files folder, or "" before init
     */
    public static String getFileDirPath() {
        Context context = getContext();
        if (context == null || context.getFilesDir() == null) {
            return "";
        }
        return context.getFilesDir().getPath();
    }

    public boolean isEnsureEnable() {
        return ensureEnable;
    }
}

/*
 * Resolves the device's home country as an asynchronous Task. fetchHomeCountry runs
 * HomeCountryTask in the background, which tries these sources in order: a network fetch when
 * forced, a fresh cached value, the secure setting "appgallery_service_homecountry", a fresh
 * fallback value, and finally a network fetch. Reading the setting successfully also registers a
 * content observer, at most once per process, which saves the setting into HomeCountryCache
 * whenever it changes. The cache singleton, the static observerRegistered flag and the TaskSource
 * are shared by the background task, the observer and callers.
 */
package unnamed;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import java.util.concurrent.Callable;

public class HomeCountryUtils {
    /**
     * Each branch of call returns null after either setting a result on the TaskSource or handing
     * it to HomeCountryFetcher.
     */
    public static class HomeCountryTask implements Callable<Void> {
        public final Context context;
        public final String appName;
        public final boolean forceFromNet;
        public final TaskSource<String> task;

        public HomeCountryTask(TaskSource<String> task, Context context, String appName,
                boolean forceFromNet) {
            this.context = context;
            this.appName = appName;
            this.forceFromNet = forceFromNet;
            this.task = task;
        }

        @Override
        public Void call() {
            if (forceFromNet) {
                HomeCountryFetcher.fetch(task, context, appName);
                return null;
            }
            String homeCountry = HomeCountryCache.getInstance(context).getCachedHomeCountry();
            // A cached value counts only while its age in milliseconds is below
            // getCacheDuration(). With a duration of 3600000, a value saved 600000 ms ago is used,
            // but one saved 7200000 ms ago falls through to the settings read.
            if (homeCountry != null && System.currentTimeMillis()
                    - HomeCountryCache.getInstance(context).getCachedTime() < HomeCountryCache.getInstance(context).getCacheDuration()) {
                task.setResult(homeCountry);
                return null;
            }
            homeCountry = HomeCountryUtils.getHomeCountry(context);
            if (homeCountry != null) {
                // The observer is registered only on this path, after the setting has been read as
                // non-null.
                HomeCountryUtils.startHomeCountryObserver(context);
                HomeCountryCache.getInstance(context).saveHomeCountry(homeCountry);
                task.setResult(homeCountry);
                return null;
            }
            // The fallback value has its own timestamp but is checked against the same cache
            // duration.
            homeCountry = HomeCountryCache.getInstance(context).getFallbackHomeCountry();
            if (homeCountry != null && System.currentTimeMillis()
                    - HomeCountryCache.getInstance(context).getFallbackTime() < HomeCountryCache.getInstance(context).getCacheDuration()) {
                task.setResult(homeCountry);
                return null;
            }
            HomeCountryFetcher.fetch(task, context, appName);
            return null;
        }
    }

    public static class HomeCountryObserver extends ContentObserver {
        public final Context context;

        public HomeCountryObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean paramBoolean, Uri paramUri) {
            super.onChange(paramBoolean, paramUri);
            // Only changes to the home-country setting are handled; the re-read value, null if the
            // read fails, is saved to the cache.
            if (paramUri.equals(Settings.Secure.getUriFor("appgallery_service_homecountry"))) {
                String homeCountry = HomeCountryUtils.getHomeCountry(this.context);
                HomeCountryCache.getInstance(this.context).saveHomeCountry(homeCountry);
            }
        }
    }

    public static Task<String> fetchHomeCountry(Context context, final String appName,
            final boolean forceFromNet) {
        // A null context fails the task immediately with an exception instead of scheduling work.
        TaskSource<String> task = new TaskSource<>();
        if (context == null) {
            task.setException(new Exception("context is null"));
        } else {
            Tasks.callInBackground(new HomeCountryTask(task, context, appName, forceFromNet));
        }
        return task.getTask();
    }

    public static String getHomeCountry(Context context) {
        return HomeCountryUtils.readHomeCountry(context);
    }

    public static void startHomeCountryObserver(Context context) {
        HomeCountryUtils.registerHomeCountryObserver(context);
    }

    /**
     * Any exception from the settings read is swallowed, so callers get null both for an absent
     * setting and for a failure.
     */
    public static String readHomeCountry(Context context) {
        String homeCountry = null;
        try {
            homeCountry =
                    Settings.Secure.getString(context.getContentResolver(), "appgallery_service_homecountry");
        } catch (Exception exeption) {
        }
        return homeCountry;
    }

    private static boolean observerRegistered;

    /**
     * Synchronization on the class plus the static flag stops concurrent callers from registering
     * two observers. The flag is set only after registration succeeds, so a failure lets a later
     * call try again.
     */
    public static synchronized void registerHomeCountryObserver(Context context) {
        if (observerRegistered) {
            return;
        }
        try {
            // The application context is preferred so the long-lived observer keeps it rather than
            // the caller's context.
            Context appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            ContentResolver resolver = appContext.getContentResolver();
            // With a null Handler, onChange runs on whatever thread delivers the notification.
            ContentObserver observer = new HomeCountryObserver(appContext, null);
            resolver.registerContentObserver(
                    Settings.Secure.getUriFor("appgallery_service_homecountry"), false, observer);
            observerRegistered = true;
        } catch (Exception exeption) {
        }
    }
}

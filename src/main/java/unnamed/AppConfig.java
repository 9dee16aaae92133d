/*
 * Supplies app configuration objects that can be overlaid from input streams, given single
 * path/value parameters and a route policy. The static factories keep one instance per package
 * name: the first request for a package creates a ContextAppConfig and caches it in the shared
 * map, and later requests for that package get the same object back, whatever Context they pass.
 */
package unnamed;

import android.content.Context;

import com.huawei.agconnect.config.LazyInputStream;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class AppConfig implements AppConfigProvider {
    public static final Map<String, AppConfig> instances = new HashMap<>();
    public static final Object instanceLock = new Object();

    public abstract void overlayWith(LazyInputStream inputStream);

    public abstract void overlayWith(InputStream inputStream);

    public abstract void setParam(String path, String value);

    public abstract void setRoutePolicy(RoutePolicy routePolicy);

    public static AppConfig fromContext(Context context) {
        // The passed context is used as is only when getApplicationContext returns null; otherwise
        // the application context both names the package and builds the instance.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return fromContext(context, context.getPackageName());
    }

    public static AppConfig fromContext(Context context, String packageName) {
        AppConfig appConfig;
        // Lookup and insert share one lock, so concurrent first calls for the same package name
        // still create a single instance, built with the first caller's context.
        synchronized (instanceLock) {
            appConfig = instances.get(packageName);
            if (appConfig == null) {
                appConfig = new ContextAppConfig(context, packageName);
                instances.put(packageName, appConfig);
            }
        }
        return appConfig;
    }
}

// Stand-in for the AppGallery service that answers a device's home country over the network (the last
// source HomeCountryUtils.HomeCountryTask asks). That service is not reachable from this app, so every fetch
// fails its task; the cache, the system setting and its observer stay the working sources.
package unnamed;

import android.content.Context;

public final class HomeCountryFetcher {
    private HomeCountryFetcher() {
    }

    public static void fetch(TaskSource<String> task, Context context, String appName) {
        task.setException(new Exception("home country service unavailable for " + appName));
    }
}

package unnamed;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Gives every request of the QingTing module's client the module's User-Agent: the app id and version,
 * the Android release and the device model.
 */
public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String userAgent = "QingTingHuaweiReader/" + AppBranding.getInstance().getAppId() + "."
            + VersionInfo2.getInstance().getVersionCode() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}

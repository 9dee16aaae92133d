package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the QingTing module's common headers to every request of its client: the host app's package, the
 * app id, the version and the device id.
 */
public class CommonHeaderInterceptor implements Interceptor {
    private final Context context;

    public CommonHeaderInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder()
            .header("package", context.getPackageName())
            .header("app_id", AppBranding.getInstance().getAppId())
            .header("version", String.valueOf(VersionInfo2.getInstance().getVersionCode()));
        String deviceId = VersionInfo2.getInstance().getDeviceId();
        if (deviceId != null) {
            request.header("device_id", deviceId);
        }
        return chain.proceed(request.build());
    }
}

package unnamed;

import android.content.Context;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;

/**
 * Stand-in for the third-party sign-in (QQ, WeChat, Weibo OAuth) that would authorise the user on
 * the platform and hand the token to AccountBinder.bunding: those platforms' sign-in SDKs are not
 * in this build, so every attempt ends as a failed binding through the binder's callback.
 */
public class PlatformAuthorizer {

    /** Error code given to the binder's callback when the platform's sign-in is not available. */
    public static final int ERROR_PLATFORM_UNAVAILABLE = -2;

    private final AccountBinder binder;

    public PlatformAuthorizer(AccountBinder binder) {
        this.binder = binder;
    }

    public void tryAuthorBundler(Context context, String platform) {
        LOG.E("PlatformAuthorizer", "no sign-in for platform " + platform);
        if (binder != null && binder.callback != null) {
            binder.callback.onBundComplete(false, ERROR_PLATFORM_UNAVAILABLE,
                    context == null ? null : context.getString(R.string.authorize_failure));
        }
    }
}

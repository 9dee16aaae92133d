package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Who hosts the audio module: the app id that the audio SDK and the reader cloud know the host by,
 * the id written as source of play records, and the host's name and icon.
 */
public final class AppBranding {

    /** Id of this host app for the audio SDK and the reader cloud (the one DFFMHelper registers). */
    public static final String APP_ID = "102";

    /** No branding image: a view keeps the image of its own layout. */
    public static final int NO_IMAGE = -1;

    private static final AppBranding INSTANCE = new AppBranding();

    private AppBranding() {
    }

    public static AppBranding getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return APP_ID;
    }

    /**
     * @return the id written as source of play records and favourites
     */
    public String getBrandingId() {
        return APP_ID;
    }

    public String getSourceId() {
        return getBrandingId();
    }

    /**
     * @return the host app's name
     */
    public String getAppName() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    /**
     * @return the host app's icon, for the player notification
     */
    public int getIconRes() {
        Context context = AppContextHolder.getContext();
        return context == null || context.getApplicationInfo() == null ? 0 : context.getApplicationInfo().icon;
    }

    /**
     * @return {@link #NO_IMAGE}: the host brings no image of its own for the audio module's views
     */
    public int getDefaultImageResId() {
        return NO_IMAGE;
    }
}

// Stand-in for the AppGallery distribution SDK's GRS settings (the obfuscated holder behind AgdGrsConfig): the app
// name and home country that the SDK's route lookups use, kept in the app's shared preferences "agd_grs_config".
package unnamed;

import android.content.Context;

public final class GrsConfigManager {
    private static final String PREFS = "agd_grs_config";

    private static final GrsConfigManager INSTANCE = new GrsConfigManager();

    private GrsConfigManager() {
    }

    public static GrsConfigManager getInstance() {
        return INSTANCE;
    }

    public void setAppName(Context context, String appName) {
        put(context, "appName", appName);
    }

    public void setHomeCountry(Context context, String homeCountry) {
        put(context, "homeCountry", homeCountry);
    }

    private static void put(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}

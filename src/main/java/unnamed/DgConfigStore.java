package unnamed;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

/**
 * The debug ("DG") settings of the server environment, as the debug-config screen saved them in
 * the "com.torbedor.iReader.dg.SP" preferences. The server mode is 1 gray, 2 simulation,
 * 3 production (the default), 4 sandbox.
 */
public final class DgConfigStore {
    public static final String SP_NAME = "com.torbedor.iReader.dg.SP";

    public static final int MODE_GRAY = 1;

    public static final int MODE_SIMULATION = 2;

    public static final int MODE_PRODUCTION = 3;

    public static final int MODE_SANDBOX = 4;

    /**
     * Server mode chosen on the debug screen.
     */
    public static int urlType = MODE_PRODUCTION;

    /**
     * The same server mode under the names that its readers use.
     */
    public static int type = MODE_PRODUCTION;

    public static int mode = MODE_PRODUCTION;

    public static int sandboxType = MODE_PRODUCTION;

    /**
     * Custom server number of the simulation mode.
     */
    public static int configure;

    /**
     * Topic chosen on the debug screen, -1 none.
     */
    public static int currentTopic = -1;

    public static boolean loginIgnore;

    private static boolean warmLaunchType;

    private static boolean adConfigType;

    /**
     * The debug entry of the about page shows once when set.
     */
    public static boolean showDgView;

    /**
     * The debug functions were unlocked on the network diagnosis page.
     */
    public static boolean isOpen;

    static {
        configForManual();
    }

    private DgConfigStore() {
    }

    /**
     * Reads the saved debug settings again (after they were saved or reset).
     */
    public static synchronized void configForManual() {
        if (IreaderApplication.getInstance() == null) {
            return;
        }
        SharedPreferences sp = IreaderApplication.getInstance().getSharedPreferences(SP_NAME, APP.getPreferenceMode());
        urlType = sp.getInt("com.torbedor.iReader.UrlType", MODE_PRODUCTION);
        type = urlType;
        mode = urlType;
        sandboxType = urlType;
        configure = sp.getInt("com.torbedor.iReader.configure", 0);
        currentTopic = sp.getInt("com.torbedor.iReader.topic", -1);
        loginIgnore = sp.getBoolean("com.torbedor.iReader.login_ignore", false);
        warmLaunchType = sp.getBoolean("com.torbedor.iReader.warm.launch", false);
        adConfigType = sp.getBoolean("com.torbedor.iReader.ad_config", false);
    }

    public static boolean ismWarmLaunchType() {
        return warmLaunchType;
    }

    public static boolean isAdConfigType() {
        return adConfigType;
    }
}

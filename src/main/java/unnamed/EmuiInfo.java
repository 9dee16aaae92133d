/*
 * Reads the emui API level and version from system properties once, when the shared instance is
 * first built. getInstance and the two getters then serve them from fields.
 */
package unnamed;

import android.text.TextUtils;

public class EmuiInfo {

    public static final String KEY_GET_EMUI_VERSION = "ro.build.version.emui";
    public static final String KEY_GET_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    public static EmuiInfo instance;
    public int apiLevel = 0;
    public String emuiVersion = "";

    public EmuiInfo() {
        this.apiLevel = SystemPropertiesUtil.getInt(KEY_GET_EMUI_API_LEVEL, 0);
        this.emuiVersion = parseEmuiVersion(readEmuiVersion());
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    /**
     * Keeps the part after a single underscore: "ab_1.2" gives "1.2". Empty input, "ab" or "a_b_c"
     * gives an empty string.
     */
    private String parseEmuiVersion(String emuiVersionProperty) {
        if (!TextUtils.isEmpty(emuiVersionProperty)) {
            String[] splitVersion = emuiVersionProperty.split("_");
            if (splitVersion.length == 2) {
                return splitVersion[1];
            }
        }
        return "";
    }

    private String readEmuiVersion() {
        return SystemPropertiesUtil.getString(KEY_GET_EMUI_VERSION, "");
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public synchronized static EmuiInfo getInstance() {
        if (instance == null) {
            instance = new EmuiInfo();
        }
        return instance;
    }


}

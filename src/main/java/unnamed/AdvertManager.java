package unnamed;

import com.huawei.reader.utils.system.BuildTypeConfig;

import java.util.Map;

/**
 * Build settings of the reader modules (area flavor, build type, debug and test switches, app ids)
 * under the name some callers use; they are held by {@link BuildTypeConfig}.
 */
public final class AdvertManager {

    /** Init-config key of the e-ink (Hemingway) build flag. */
    public static final String IS_HEMINGWAY = "IS_HEMINGWAY";

    /** Init-config key of the default splash advert slot id. */
    public static final String ADVERT_ID = "ADVERT_ID";

    private static final AdvertManager INSTANCE = new AdvertManager();

    private AdvertManager() {
    }

    public static AdvertManager getInstance() {
        return INSTANCE;
    }

    private static BuildTypeConfig config() {
        return BuildTypeConfig.getInstance();
    }

    /**
     * @param areaFlavor "preassemble", "market" or "hwoversea"
     * @param buildType "debug" or "release"
     * @param initConfig switches and ids, added to those set before
     */
    public void init(String areaFlavor, String buildType, Map<String, Object> initConfig) {
        config().init(areaFlavor, buildType, initConfig);
    }

    /**
     * Second half of the legacy local storage key.
     */
    public static String getOtherKeyPart() {
        return BuildTypeConfig.getOtherKeyPart();
    }

    public boolean showDebugLog() {
        return config().showDebugLog();
    }

    public boolean enableTestUrl() {
        return config().enableTestUrl();
    }

    public boolean isDebug() {
        return config().isDebug();
    }

    public boolean isRelease() {
        return config().isRelease();
    }

    public boolean isMarket() {
        return config().isMarket();
    }

    public boolean isPreassemble() {
        return config().isPreassemble();
    }

    public String getAppId() {
        return config().getAppId();
    }

    public String getXAppId() {
        return config().getXAppId();
    }

    /**
     * @return whether this is the build whose China content comes from the Ali partner
     */
    public boolean isAliVersion() {
        return config().isChinaAli();
    }

    /**
     * @return whether this is the e-ink reader build (init-config flag, off unless set)
     */
    public boolean isHemingway() {
        Object value = config().getInitConfig().get(IS_HEMINGWAY);
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * @return the splash advert slot id given at init, or "" when none was given
     */
    public String getAdvertId() {
        Object value = config().getInitConfig().get(ADVERT_ID);
        return value instanceof String ? (String) value : "";
    }
}

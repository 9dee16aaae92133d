/*
 * Holds the app's build settings in one shared instance: an area flavor and a build type parsed
 * from strings by init, plus a string-keyed map of extra options. The flag getters read Boolean
 * entries from that map, and the app-id getters read String entries or, under the listen SDK, pick
 * a fixed id by host app. Until init runs, the flavor is preassemble, the build type is debug and
 * the map is empty.
 */
package com.huawei.reader.utils.system;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.reader.utils.base.HRStringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BuildTypeConfig {
    public static final String IS_CHINA_REPLACE_ALI = "IS_CHINA_REPLACE_ALI";

    public static final String DEBUG_LOG = "DEBUG_LOG";

    public static final String ENABLE_TEST_URL = "ENABLE_TEST_URL";

    public static final String APP_ID = "APP_ID";

    public static final String X_APP_ID = "X_APP_ID";

    // 单例
    public static final BuildTypeConfig instance = new BuildTypeConfig();

    /**
     * init replaces this, and an unrecognised flavor string makes it null, so isMarket, isOversea
     * and isPreassemble then all return false.
     */
    public AreaFlavors areaFlavor = AreaFlavors.preassemble;

    /**
     * init sets this to null for any string other than "debug" or "release", which makes both
     * isDebug and isRelease false.
     */
    public BuildType buildType = BuildType.debug;

    // 该类的初始化配置信息
    public Map<String, Object> initConfig = new HashMap<>();

    public enum AreaFlavors {

        preassemble("preassemble"),

        market("market"),

        oversea("hwoversea");

        public String value;

        AreaFlavors(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match on each constant's value, so oversea matches "hwoversea",
         * not "oversea"; anything else, null included, returns null.
         */
        public static AreaFlavors convert(String value) {
            if (AreaFlavors.preassemble.value.equals(value)) {
                return AreaFlavors.preassemble;
            } else if (AreaFlavors.market.value.equals(value)) {
                return AreaFlavors.market;
            } else if (AreaFlavors.oversea.value.equals(value)) {
                return AreaFlavors.oversea;
            }

            return null;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BuildType {
        debug("debug"),

        release("release");

        public String value;

        BuildType(String value) {
            this.value = value;
        }

        /**
         * Only "debug" and "release" map to a constant; any other string, null included, gives
         * null.
         */
        public static BuildType convert(String value) {
            if (BuildType.debug.value.equals(value)) {
                return BuildType.debug;
            } else if (BuildType.release.value.equals(value)) {
                return BuildType.release;
            }

            return null;
        }

        public String getValue() {
            return value;
        }
    }

    public static BuildTypeConfig getInstance() {
        return instance;
    }

    public AreaFlavors getAreaFlavor() {
        return areaFlavor;
    }

    public void setAreaFlavor(AreaFlavors areaFlavor) {
        this.areaFlavor = areaFlavor;
    }

    public BuildType getBuildType() {
        return buildType;
    }

    public void setBuildType(BuildType buildType) {
        this.buildType = buildType;
    }

    /**
     * Returns the live map, so entries put through it are seen by the flag and app-id getters.
     */
    public Map<String, Object> getInitConfig() {
        return initConfig;
    }

    /**
     * True only when the key holds a Boolean true; a missing key or a value of another type, such
     * as the string "true", gives false. showDebugLog and enableTestUrl follow the same rule.
     */
    public boolean isChinaAli() {
        Object object = initConfig.get(IS_CHINA_REPLACE_ALI);
        if (object instanceof Boolean) {
            return (Boolean) object;
        }

        return false;
    }

    public boolean showDebugLog() {
        Object object = initConfig.get(DEBUG_LOG);
        if (object instanceof Boolean) {
            return (Boolean) object;
        }

        return false;
    }

    public boolean enableTestUrl() {
        Object object = initConfig.get(ENABLE_TEST_URL);
        if (object instanceof Boolean) {
            return (Boolean) object;
        }

        return false;
    }

    public boolean isMarket() {
        return areaFlavor == AreaFlavors.market;
    }

    public boolean isOversea() {
        return areaFlavor == AreaFlavors.oversea;
    }

    public boolean isPreassemble() {
        return areaFlavor == AreaFlavors.preassemble;
    }

    public boolean isDebug() {
        boolean flag1 = buildType == BuildType.debug;
        return flag1;
    }

    public boolean isRelease() {
        boolean flag = buildType == BuildType.release;
        return flag;
    }

    public boolean isRom() {
        return BuildTypeControl.IS_ROM;
    }

    /**
     * The first comparison tests "debug" against its own lower-case form and is always true, so
     * the result rests on BuildTypeControl.BUILD_TYPE equalling BUILD_TYPE_UPDATE; with BUILD_TYPE
     * set to the debug value it returns false.
     */
    public boolean isUpdate() {
        boolean flag = (BuildType.debug.getValue().equals(BuildType.debug.getValue().toLowerCase(Locale.US))) && (BuildTypeControl.BUILD_TYPE == BuildTypeControl.BUILD_TYPE_UPDATE);
        return flag;
    }

    public String getOpenAbilityHost() {
        return "com.huawei.hwread.al";

    }

    /**
     * Starts from "101". Under the listen SDK the id comes from the host app and APP_ID is
     * ignored; otherwise a String APP_ID entry replaces the default.
     */
    public String getAppId() {
        String platform = "101";
        if (PluginUtils.isListenSDK()) {
            platform = getPlatformAppId();
        } else {
            Object appId = initConfig.get(BuildTypeConfig.APP_ID);
            if (appId instanceof String) {
                platform = (String) appId;
            }
        }

        return platform;
    }

    /**
     * Same path as getAppId but reads X_APP_ID, so under the listen SDK both getters return the
     * same id.
     */
    public String getXAppId() {
        String platform = "101";
        if (PluginUtils.isListenSDK()) {
            platform = getPlatformAppId();
        } else {
            Object appId = initConfig.get(BuildTypeConfig.X_APP_ID);
            if (appId instanceof String) {
                platform = (String) appId;
            }
        }

        return platform;
    }

    /**
     * Checks run in order and the first match wins; no match gives "101".
     */
    private String getPlatformAppId() {
        String platForm;
        if (PluginUtils.isHwIReaderApp()) {
            platForm = "102";
        } else if (PluginUtils.isHdReaderApp()) {
            platForm = "103";
        } else if (PluginUtils.isHaReaderApp()) {
            platForm = "104";
        } else if (PluginUtils.isHimovieApp()) {
            platForm = "105";
        } else {
            platForm = "101";
        }

        return platForm;
    }

    public static String getOtherKeyPart() {
        return HRStringUtils.substringAfterLast("one_part_key_PLACEHOLDER", "_")
                + HRStringUtils.substringAfterLast("another_part_key_PLACEHOLDER", "_");
    }

    public String getTestReportUrl() {
        return BuildTypeControl.TEST_REPORT_URL;
    }

    public String getTestCheckUrl() {
        return BuildTypeControl.TEST_CHECK_URL;
    }

    /**
     * The two strings are replaced outright, but the map is merged: keys already in initConfig
     * stay unless the new map overwrites them, and an empty map leaves it unchanged.
     */
    public void init(String areaFlavorInfo, String buildTypeInfo, Map<String, Object> initConfigInfo) {
        this.areaFlavor = AreaFlavors.convert(areaFlavorInfo);
        this.buildType = BuildType.convert(buildTypeInfo);
        if (CollectionUtils.isNotEmpty(initConfigInfo)) {
            this.initConfig.putAll(initConfigInfo);
        }
    }
}

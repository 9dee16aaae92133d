/*
 * Reads string values from the custom config by fixed keys and decides audio support from the
 * content_type value.
 */
package unnamed;

public class LoginConfigUtils {
    public static final String AUDIO_CONTENT_TYPES = "1|2";

    public static final String AUDIO_CONTENT_TYPE = "1";

    public static String getAppGroupId() {
        return ConfigManager.getInstance().getCustomConfig().getConfig("app_group_id_code");
    }

    public static String getAppGroupInfo() {
        return ConfigManager.getInstance().getCustomConfig().getConfig("app_group_info_code");
    }

    public static boolean isSupportAudioType() {
        return isSupportAudioType(getTabContentType());
    }

    public static boolean isSupportAudioType(String contentTypes) {
        // A blank value counts as supported. Otherwise the value is split on '|', and only an
        // entry equal to "2" returns true: "1|2" is true and "1" is false.
        if (StringUtils4.isBlank(contentTypes)) {
            AppLog2.w("ReaderCommon_LoginConfigUtils", "tab contentType is blank");
            return true;
        }
        for (String s : contentTypes.split("\\|")) {
            AppLog2.i("ReaderCommon_LoginConfigUtils", "contentType : " + s);
            if (StringUtils4.isEqual("2", s)) {
                return true;
            }
        }

        return false;
    }

    public static String getTabContentType() {
        return ConfigManager.getInstance().getCustomConfig().getConfig("content_type");
    }
}

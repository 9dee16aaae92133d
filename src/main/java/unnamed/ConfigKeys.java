/*
 * Gathers string key names as shared constants, so that code storing or reading these entries uses
 * one spelling; the class holds no state and no methods.
 */
package unnamed;

public final class ConfigKeys {
    public static final String SD_PATH_KEY = "sdPath";
    public static final String UUID_KEY = "uuid";
    public static final String OTT_IPTV_KEY = "OTT_IPTV";
    public static final String SKIP_DEVICE_INFO_IMEI_KEY = "skip_device_info_IMEI";
    public static final String HIMOVIE_IDENTIFIER_TAG_KEY = "HiMovie_Identifier_Tag";
    public static final String CONF_BACKOFF_OVERCONTROL_KEY = "conf_backoff_overcontrol";
    public static final String IS_TRACK_LIMITED_KEY = "isTrackLimited";
    public static final String OAID_KEY = "oaid";
    public static final String SERIAL_NUMBER_KEY = "serialNumber";
}

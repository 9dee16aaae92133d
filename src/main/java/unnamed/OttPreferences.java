/*
 * Singleton store over EncryptedPrefs under the name "OTT_IPTV", giving typed getters and putters
 * for a fixed set of keys. Each get method reads the same key its matching put method writes. The
 * oaid value alone goes through the safe* variants; every other key uses the plain calls.
 */
package unnamed;

/**
 * OTT轻量数据管理
 */
public final class OttPreferences extends EncryptedPrefs {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    public static final OttPreferences INSTANCE = new OttPreferences();

    public OttPreferences() {
        // The store name passed here decides where every key below is kept.
        super("OTT_IPTV");
    }

    public static OttPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * sp存储uuid。
     *
     * @return String
     */
    public String getUuidWithSp() {
        return getStringWithSP("uuid");
    }

    /**
     * sp存储oaid。
     *
     * @return String
     */
    public String getOaidWithSp() {
        // Unlike uuid, oaid is read through safeGetStringWithSP, and putOaidWithSp writes it with
        // safePutWithSP.
        return safeGetStringWithSP("oaid");
    }

    /**
     * sp存储serialNumber。
     *
     * @return int
     */
    public int getSerialNumberWithSp() {
        return getIntWithSP("serialNumber");
    }

    /**
     * sp存储isTrackLimited。
     *
     * @return isTrackLimited boolean
     */
    public boolean isTrackLimitedWithSp() {
        return getBooleanWithSP("isTrackLimited");
    }

    /**
     * sp存储isTrackLimited。
     *
     * @param isTrackLimited isTrackLimited
     */
    public void putTrackLimitedWithSp(boolean isTrackLimited) {
        putWithSP("isTrackLimited", isTrackLimited);
    }

    /**
     * sp存储oaid。
     *
     * @param oaid String
     */
    public void putOaidWithSp(String oaid) {
        safePutWithSP("oaid", oaid);
    }

    /**
     * sp存储uuid。
     *
     * @param uuid String
     */
    public void putUuidWithSp(String uuid) {
        putWithSP("uuid", uuid);
    }

    /**
     * sp存储serialNumber。
     *
     * @param serialNumber int
     */
    public void putSerialNumberWithSp(int serialNumber) {
        putWithSP("serialNumber", serialNumber);
    }

    /**
     * sp存储skip_device_info_IMEI。
     *
     * @return String
     */
    public String getSkipImeiValueWithSp() {
        // This class only reads this key and has no matching put method.
        return getStringWithSP("skip_device_info_IMEI");
    }

    /**
     * 存储采集回退时间
     *
     * @param value 回退时间
     */
    public void putBackoffTimes(String value) {
        // The backoff value is kept as a string under "conf_backoff_overcontrol", the same key
        // getBackoffTimes reads.
        putWithSP("conf_backoff_overcontrol", value);
    }

    /**
     * 获取采集回退时间
     *
     * @return 回退时间
     */
    public String getBackoffTimes() {
        return getStringWithSP("conf_backoff_overcontrol");
    }

    /**
     * Reads the "sdPath" key written by putSdPathWithSp.
     */
    public String getSdPathWithSp() {
        return getStringWithSP("sdPath");
    }

    public void putSdPathWithSp(String sdPath) {
        putWithSP("sdPath", sdPath);
    }
}

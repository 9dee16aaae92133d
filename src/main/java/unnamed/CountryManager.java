/*
 * Holds the app-wide current country code in one instance and maps country codes to regions and
 * site ids. setCountryCode upper-cases and stores the code, writes an AES-GCM-encrypted copy of
 * the passed string to the launch_sp preferences, and posts ACTION_COUNTRY_CHANGED.
 * checkCountryIsChange calls setCountryCode only when the code differs from the stored one. The
 * region helpers all reduce to getAreaForCountryCode, which tests CN, RU and the Europe list in
 * that order and treats every other code as AALA.
 */
package unnamed;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.util.SafeBase64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CountryManager {
    public static final String ACTION_COUNTRY_CHANGED = "action_country_changed";
    public static final String COUNTRY_CHINA = "CN";
    public static final String COUNTRY_RUSSIA = "RU";
    public static final String COUNTRY_UNKNOWN = "-1";
    private static final String TAG = "ReaderUtils_CountryManager";
    public String countryCode;
    /**
     * This flag is read and written only through its accessor pair; setCountryCode does not touch
     * it.
     */
    public boolean countryCodeChanged;
    /**
     * Stays null until setServiceStatus is called. isInServiceCountry compares it against
     * SERVICE_COUNTRY.
     */
    public ServiceCountryState serviceStatus;
    /**
     * getAreaForCountryCode maps these codes to EUROPE and getSiteIdForCountryCode maps them to
     * DR3. The entries are upper case, so plain equality matches them against the upper-cased
     * input.
     */
    public static final String[] EUROPE_COUNTRY_CODES = {"UA", "BQ", "AN", "SX", "MF", "PM", "VC", "IE", "AD", "AU", "BE", "VA", "GG", "NL", "LI", "LU", "IM", "MT", "MC", "PT", "CH", "SM", "JE", "GI", "DE", "FR", "ES", "IT", "GB", "NZ", "US", "CA", "AL", "EE", "AT", "AX", "BG", "IS", "BA", "FO", "GL", "ME", "CZ", "HR", "LV", "LT", "RO", "MK", "MD", "RS", "CY", "SK", "SI", "GR", "HU", "IL", "PL", "DK", "FI", "NO", "SE", "TR"};
    /**
     * These are the AALA codes that isNonSensitiveArea excludes. They are matched against the
     * upper-cased code.
     */
    public static final String[] AALA_SENSITIVE_COUNTRY_CODES = {"AE", "ZA", "AR", "BR", "TW"};

    public boolean isCountryCodeChange() {
        return this.countryCodeChanged;
    }

    public void setIsCountryCodeChange(boolean changed) {
        this.countryCodeChanged = changed;
    }

    /**
     * Holder idiom: the JVM initializes this class once, on first use, so INSTANCE is built a
     * single time and getInstance always returns that object.
     */
    public static class SingletonHolder {
        public static final CountryManager INSTANCE = new CountryManager();

        public static CountryManager getInstance() {
            return INSTANCE;
        }
    }

    public static CountryManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public ServiceCountryState getServiceStatus() {
        return this.serviceStatus;
    }

    public void setServiceStatus(ServiceCountryState serviceCountryState) {
        this.serviceStatus = serviceCountryState;
    }

    public boolean isInServiceCountry() {
        // Ali and listen-SDK builds count as in service whatever serviceStatus holds. Otherwise
        // only SERVICE_COUNTRY qualifies, so a null status gives false.
        return AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK() || ServiceCountryState.SERVICE_COUNTRY == this.serviceStatus;
    }

    /**
     * Only the in-memory field is upper-cased; the preference entry stores the argument as passed.
     * The change event is posted on every call, even when the value is the same.
     */
    public void setCountryCode(String countryCode) {
        AppLog2.i(TAG, "setCountryCode:" + getLogcatCountryCode(countryCode));
        this.countryCode = getCountryCodeUpperCase(countryCode);
        SpUtils.put("launch_sp", "country_code_cache", AesGcm.encrypt(countryCode, SecureKeyUtils.getAesKey()));
        notifyCountryChanged();
    }

    private void notifyCountryChanged() {
        EventMessage eventMessage = new EventMessage(ACTION_COUNTRY_CHANGED);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Stores the new code and returns true only when the upper-cased input differs from the
     * current code. Example: with current "CN", input "cn" becomes "CN", so nothing changes and
     * false is returned. Input null becomes "notSupportCountry", which differs from "CN", so it is
     * stored and true is returned.
     */
    public boolean checkCountryIsChange(String countryCode) {
        AppLog2.i(TAG, "checkCountryIsChange " + getInstance().getLogcatCountryCode(countryCode));
        String countryCodeUpperCase = getCountryCodeUpperCase(countryCode);
        if (StringUtils4.isEmpty(countryCodeUpperCase)) {
            // Empty input is replaced by a marker. A missing code then counts as a change against
            // a real code, but a repeated empty code does not.
            countryCodeUpperCase = "notSupportCountry";
        }
        boolean isChanged = !StringUtils4.isEqual(this.countryCode, countryCodeUpperCase);
        if (isChanged) {
            setCountryCode(countryCodeUpperCase);
        }
        return isChanged;
    }

    /**
     * Compares against the decrypted cached copy, not the in-memory field. Empty input returns
     * false, so an absent code never looks like a change.
     */
    public boolean checkCacheCountryIsChange(String countryCode) {
        AppLog2.i(TAG, "checkCacheCountryIsChange");
        if (StringUtils4.isEmpty(countryCode)) {
            AppLog2.w(TAG, "checkCacheCountryIsChange countryCode is empty");
            return false;
        }
        return !StringUtils4.isEqual(getCacheCountryCode(), getCountryCodeUpperCase(countryCode));
    }

    public String getCacheCountryCode() {
        return SecureKeyUtils.gcmCompactDecrypt(SpUtils.getString("launch_sp", "country_code_cache"), SecureKeyUtils.getAesKey());
    }

    public String getLogcatCountryCode(String countryCode) {
        AppLog2.i(TAG, "getLogcatCountryCode");
        // Empty input gives an empty string. Otherwise the log carries a fixed prefix plus the
        // Base64 of the code's UTF-8 bytes, never the plain code.
        return StringUtils4.isEmpty(countryCode) ? "" : "GJ" + SafeBase64.encodeToString(countryCode.getBytes(StandardCharsets.UTF_8), 0).trim();
    }

    public boolean isChinaCache() {
        return "CN".equals(getCacheCountryCode());
    }

    public Region2 getCurrentArea() {
        return getAreaForCountryCode(this.countryCode);
    }

    /**
     * Order matters. The Ali build check wins over any code, then CN, then RU, then the Europe
     * list; any other value, including empty, falls through to AALA. Example: "de" becomes "DE",
     * is found in the list, and gives EUROPE.
     */
    public Region2 getAreaForCountryCode(String countryCode) {
        AppLog2.i(TAG, "getAreaForCountryCode");
        String countryCodeUpperCase = getCountryCodeUpperCase(countryCode);
        if (AppSignatureChecker.isAliVersion()) {
            return Region2.CHINA;
        }
        if ("CN".equals(countryCodeUpperCase)) {
            return Region2.CHINA;
        }
        if ("RU".equals(countryCodeUpperCase)) {
            return Region2.RUSSIA;
        }
        for (String code : EUROPE_COUNTRY_CODES) {
            if (StringUtils4.isEqual(code, countryCodeUpperCase)) {
                return Region2.EUROPE;
            }
        }
        return Region2.AALA;
    }

    public String getCountryCodeUpperCase(String countryCode) {
        // Locale.US keeps the case change independent of the device locale. Null or empty becomes
        // the empty string, so callers can use equals without a null check.
        return StringUtils4.isNotEmpty(countryCode) ? countryCode.toUpperCase(Locale.US) : "";
    }

    /**
     * Unlike getAreaForCountryCode, this does not consult the build variant. Codes that match
     * nothing give DR2.
     */
    public MobileCountryCode getSiteIdForCountryCode(String countryCode) {
        AppLog2.i(TAG, "getSiteIdForCountryCode");
        String countryCodeUpperCase = getCountryCodeUpperCase(countryCode);
        if ("CN".equals(countryCodeUpperCase)) {
            return MobileCountryCode.DR1;
        }
        if ("RU".equals(countryCodeUpperCase)) {
            return MobileCountryCode.DR4;
        }
        for (String code : EUROPE_COUNTRY_CODES) {
            if (StringUtils4.isEqual(code, countryCodeUpperCase)) {
                return MobileCountryCode.DR3;
            }
        }
        return MobileCountryCode.DR2;
    }

    public boolean isChina() {
        // setCountryCode already upper-cases the stored field, so no conversion is needed here.
        return "CN".equals(getCountryCode());
    }

    public boolean isChina(String countryCode) {
        return "CN".equals(getCountryCodeUpperCase(countryCode));
    }

    public boolean isRussia() {
        // This goes through getCurrentArea, so on Ali builds it is false even for RU. isRussiaArea
        // checks the code alone.
        return Region2.RUSSIA == getCurrentArea();
    }

    public boolean isRussiaArea(String countryCode) {
        return "RU".equals(getCountryCodeUpperCase(countryCode));
    }

    public boolean isEuropeArea(String countryCode) {
        return getInstance().getAreaForCountryCode(countryCode) == Region2.EUROPE;
    }

    public boolean isAALAArea(String countryCode) {
        return getInstance().getAreaForCountryCode(countryCode) == Region2.AALA;
    }

    public boolean isInEurope() {
        return Region2.EUROPE == getCurrentArea();
    }

    public boolean isAALA() {
        return Region2.AALA == getCurrentArea();
    }

    /**
     * In AALA, true unless the code is on the sensitive list; outside AALA, true only for Russia.
     * Example: "BR" is AALA and listed, so false. "EG" is AALA and not listed, so true. "DE" is
     * EUROPE, so false.
     */
    public boolean isNonSensitiveArea() {
        if (isAALA()) {
            return !isAALASensitiveArea();
        }
        return isRussia();
    }

    public boolean isAALASensitiveArea(String countryCode) {
        String countryCodeUpperCase = getCountryCodeUpperCase(countryCode);
        for (String code : AALA_SENSITIVE_COUNTRY_CODES) {
            if (StringUtils4.isEqual(code, countryCodeUpperCase)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAALASensitiveArea() {
        return isAALASensitiveArea(this.countryCode);
    }

    public boolean isOverseaChinaArea() {
        return AppSignatureChecker.isPhonePadVersion() && isChina();
    }

    public boolean isHemingwayChinaArea() {
        return AppSignatureChecker.isEinkVersion() && isChina();
    }

    /**
     * Within AALA only HK qualifies, compared ignoring case; outside AALA, Russia qualifies.
     */
    public boolean isNotSelectPushInAALA() {
        if (isAALA()) {
            return "HK".equalsIgnoreCase(getCountryCode());
        }
        return isRussia();
    }

    /**
     * True for any build that is not the phone/pad variant. On that variant it is true only for
     * AALA or Russia.
     */
    public boolean isPushServiceCountryNoEurope() {
        return !AppSignatureChecker.isPhonePadVersion() || isAALA() || isRussia();
    }
}

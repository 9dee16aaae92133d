/*
 * Resolves where the bundled terms and privacy pages for a country and language live in the app
 * assets. A locale code is normalised through a JSON mapping file read from the assets, then
 * adjusted per app variant. buildTermsFileName turns it into a file name, which goes under a
 * region directory chosen by CountryManager, and assetExists checks candidate paths. Empty input,
 * a failed lookup or an unsupported variant yields an empty string.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsUtil {
    /**
     * Membership list scanned by isOnlineTermsType.
     */
    public static final int[] ONLINE_TERMS_TYPES = {131, 10019, 199001, 199002, 202165, 202164,
        199003, 199004, 539, 540};

    public static boolean assetExists(String url) {
        if (StringUtils4.isEmpty(url)) {
            AppLog2.w("Launch_Terms_TermsLanguageUtil", "isSupportTerms path is empty");
            return false;
        }
        AssetManager assetManager = AppContext2.getContext().getAssets();
        InputStream inputStream = null;
        try {
            // Opening the asset is the existence test; the asset URL prefix is stripped because
            // AssetManager takes paths relative to the assets root.
            inputStream = assetManager.open(url.replace("file:///android_asset/", ""));
            return true;
        } catch (IOException e) {
            AppLog2.e("Launch_Terms_TermsLanguageUtil", "isSupportTerms IOException");
            return false;
        } finally {
            CloseUtils.close(inputStream);
        }
    }

    public static String getOfflineTermsPath(int type, String countryCode, String languageCode) {
        if (StringUtils4.isEmpty(countryCode) || StringUtils4.isEmpty(languageCode)) {
            AppLog2.w("Launch_Terms_TermsLanguageUtil",
                "getOfflineTermsPath country or languageCode is empty");
            return "";
        }
        String jobLanguageCodes = FileUtils8.getJsonFromFile(AppContext2.getContext(),
            "terms/country_convert_language_list");
        try {
            JSONObject jobLanguageCodeObj = new JSONObject(jobLanguageCodes);

            // A language with no exact key falls back to its prefix up to and including the last
            // hyphen, so "fr-ca" becomes "fr-", and a code with no hyphen becomes the empty key.
            // If the mapping has no such key, getString throws and the method returns an empty
            // string.
            languageCode = jobLanguageCodeObj.has(languageCode) ? languageCode
                : languageCode.substring(0, languageCode.lastIndexOf("-") + 1);

            languageCode = jobLanguageCodeObj.getString(languageCode);

            languageCode = adjustLanguageCode(languageCode, type);

            String termsAssetPath;
            // When isAliVersion is true and the country is China, the language code is appended
            // again after the file name. The phone/pad variant picks a region directory: europe,
            // russia, one of the two hk directories for AALA areas depending on sensitivity, and
            // china otherwise.
            if (AppSignatureChecker.isAliVersion() && CountryManager.getInstance().isChina(countryCode)) {
                termsAssetPath = "file:///android_asset/terms/" + buildTermsFileName(type, languageCode) + languageCode + ".htm";
            } else if (AppSignatureChecker.isPhonePadVersion()) {
                if (CountryManager.getInstance().isEuropeArea(countryCode)) {
                    termsAssetPath = "file:///android_asset/terms/europe/" + buildTermsFileName(type, languageCode) + ".htm";
                } else if (CountryManager.getInstance().isRussiaArea(countryCode)) {
                    termsAssetPath = "file:///android_asset/terms/russia/" + buildTermsFileName(type, languageCode) + ".htm";
                } else if (CountryManager.getInstance().isAALAArea(countryCode)) {
                    boolean sensitive = CountryManager.getInstance().isAALASensitiveArea(countryCode);
                    String assetDir = sensitive ? "file:///android_asset/terms/hk-consent/" : "file:///android_asset/terms/hk-no-consent/";
                    termsAssetPath = assetDir + buildTermsFileName(type, languageCode) + ".htm";
                } else {
                    termsAssetPath = "file:///android_asset/terms/china/" + buildTermsFileName(type, languageCode) + ".htm";
                }
                // When the localised file is missing, the six characters before the extension are
                // cut, so ".../europe/terms-en-gb.htm" becomes ".../europe/terms.htm"; the
                // shortened path is returned without checking that it exists.
                if (!assetExists(termsAssetPath)) {
                    // fall back to the file name without the language suffix
                    int dotIndex = termsAssetPath.lastIndexOf(".");
                    if (dotIndex > -1) {
                        int substringEndIndex = dotIndex - 6;
                        termsAssetPath = termsAssetPath.substring(0, substringEndIndex) + ".htm";
                    }
                }
            } else {
                return "";
            }
            return termsAssetPath;
        } catch (JSONException e) {
            AppLog2.e("Launch_Terms_TermsLanguageUtil", "getTermSuffix json exception");
        }
        return "";

    }

    public static String adjustLanguageCode(String languageCode, int type) {
        // Checks run in order and the first match wins. en-us always maps to en-gb; ug-cn maps to
        // zh-cn only when isAliVersion is true and type is 2; the phone/pad variant maps zh-hk to
        // zh-cn and es-us to es-es.
        if (StringUtils4.isEqual("en-us", languageCode)) {
            languageCode = "en-gb";
        } else if (AppSignatureChecker.isAliVersion() && StringUtils4.isEqual("ug-cn", languageCode)
            && type == 2) {
            languageCode = "zh-cn";
        } else if (AppSignatureChecker.isPhonePadVersion()) {
            if (StringUtils4.isEqual("zh-hk", languageCode)) {
                languageCode = "zh-cn";
            } else if (StringUtils4.isEqual("es-us", languageCode)) {
                languageCode = "es-es";
            }
        }
        return languageCode;
    }

    public static String buildTermsFileName(int type, String languageCode) {
        String prefixName;
        // Type 1 gives the privacy-statement base and any other type gives terms. A non-empty code
        // is joined with a hyphen, so type 1 with "fr-fr" gives "privacy-statement-fr-fr", while
        // an empty code gives the bare base.
        if (StringUtils4.isNotEmpty(languageCode)) {
            if (type == 1) {
                prefixName = "privacy-statement" + "-";
            } else {
                prefixName = "terms" + "-";
            }
            return prefixName + languageCode;
        }

        if (type == 1) {
            prefixName = "privacy-statement";
        } else {
            prefixName = "terms";
        }
        return prefixName;
    }

    public static boolean isSupportTerms(String countryCode, String languageCode) {
        // Always checks type 1 and is true whenever a non-empty path came back; the asset itself
        // is not opened here.
        int termsType = 1;
        String path = getOfflineTermsPath(termsType, countryCode, languageCode);
        String assetTermsPath = path.replace("file:///android_asset/", "");
        return StringUtils4.isNotEmpty(assetTermsPath);
    }

    public static String convertTermsLanguage(String locale) {
        AppLog2.i("Launch_Terms_TermsLanguageUtil", "convertTermsLanguage");
        if (StringUtils4.isEmpty(locale)) {
            AppLog2.e("Launch_Terms_TermsLanguageUtil", "convertTermsLanguage languageCode is empty");
            return "";
        }

        // For example, "en_US" becomes "en-us" before the lookup. An unmapped locale falls back to
        // its prefix "en-", and on a JSON error the key in use is returned in place of a mapped
        // value.
        String formattedLocale = locale.replace("_", "-").toLowerCase(Locale.ROOT);

        String languageMappings = FileUtils8.getJsonFromFile(AppContext2.getContext(),
            "terms/country_convert_language_list");
        String exactMatchKey = formattedLocale;
        try {
            JSONObject mappingsJson = new JSONObject(languageMappings);
            if (!mappingsJson.has(formattedLocale)) {
                int separatorIndex = formattedLocale.lastIndexOf("-");
                exactMatchKey = formattedLocale.substring(0, separatorIndex + 1);
            }

            return mappingsJson.getString(exactMatchKey);
        } catch (JSONException e) {
            AppLog2.e("Launch_Terms_TermsLanguageUtil", "convertTermsLanguage JsonException", e);
            return exactMatchKey;
        }
    }

    public static boolean isOnlineTermsType(int termsType) {
        // Linear scan; any value not in ONLINE_TERMS_TYPES returns false.
        for (int type : ONLINE_TERMS_TYPES) {
            if (type == termsType) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoVisitTermsType(int termsType) {

        // Only types 1 and 2 qualify.
        if (termsType == 1) {
            return true;
        }
        if (termsType == 2) {
            return true;
        }
        return false;
    }
}

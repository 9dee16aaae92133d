/*
 * Locale helpers. getLocaleTag builds a tag from the default Locale. isChineseRegion reads the
 * product locale system properties once and caches the answer in regionCache.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils2

{
    /**
     * -1 until the first isChineseRegion call; after that, 0 for language zh with region CN and 1
     * for everything else.
     */
    public static int regionCache = -1;

    /**
     * 获取语言标识。
     * 格式：{language}_{script}_{country}_{variant}或{language}_{country}
     *
     * @return 语言标识。
     */
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        String script = locale.getScript();
        // Example: en-US with no script or variant gives "en_US". zh-Hant-TW gives "zh_Hant_TW_",
        // because the empty variant still adds a trailing underscore.
        if (TextUtils.isEmpty(script) && TextUtils.isEmpty(variant)) {
            return language + "_" + country;
        }
        return language + "_" + script + "_" + country + "_" + variant;
    }

    /**
     * 根据系统属性判断产品语言地区；结果只计算一次并缓存
     *
     * @return 产品语言地区不是 zh/CN 时返回 true，是 zh/CN 时返回 false
     */
    public static boolean isChineseRegion() {
        if (regionCache == -1) {
            String countryCode = SystemPropertyUtils.getSystemProperty("ro.product.locale.language");
            if ("zh".equals(countryCode)) {
                regionCache = "CN".equals(SystemPropertyUtils.getSystemProperty("ro.product.locale.region")) ? 0 : 1;
            } else {
                regionCache = 1;
            }
        }
        return regionCache == 1;
    }
}

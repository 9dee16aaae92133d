// Stand-in for the HVI ability SDK class LanguageUtils: the device's language and locale tags.
package com.huawei.hvi.ability.util;

import java.util.Locale;

public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Language and country, e.g. "zh-CN" (just the language when no country is set). */
    public static String getI18N() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public static boolean isZh() {
        return "zh".equalsIgnoreCase(getLanguage());
    }

    public static boolean isEn() {
        return "en".equalsIgnoreCase(getLanguage());
    }
}

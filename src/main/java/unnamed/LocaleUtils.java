/*
 * Builds locale code strings such as "zh_CN" from the locale in the app resources' configuration,
 * reached through ResUtils2 and AppContextHolder. The is* checks instead test the language of
 * Locale.getDefault(), so the two sources may differ. Language and country are passed through
 * StringUtils.cutString when longer than LANG_CODE_LENGTH, and blank parts become "". The parts
 * are joined with SEPARATOR.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleUtils {
    public static final String LANG_CHINESE = "zh";
    public static final String LANG_ENGLISH = "en";
    public static final String LANG_ARABIC = "ar";
    public static final String LANG_HEBREW = "iw";
    public static final String LANG_PERSIAN = "fa";
    public static final String LANG_URDU = "ur";
    public static final String LANG_UYGHUR = "ug";
    public static final char SEPARATOR = '_';
    public static final int LANG_CODE_LENGTH = 2;

    /**
     * Codes longer than LANG_CODE_LENGTH go through cutString(…, 0, 2). A null or blank country
     * gives "".
     */
    public static String getShortCountry(Locale locale) {
        String temp = locale.getCountry();
        if (temp != null && temp.length() > LANG_CODE_LENGTH) {
            temp = StringUtils.cutString(temp, 0, LANG_CODE_LENGTH);
        }
        return StringUtils.emptyIfBlank(temp);
    }

    public static String getShortLanguage(Locale locale) {
        String temp = locale.getLanguage();
        if (temp != null && temp.length() > LANG_CODE_LENGTH) {
            temp = StringUtils.cutString(temp, 0, LANG_CODE_LENGTH);
        }
        return StringUtils.emptyIfBlank(temp);
    }

    /**
     * 用于获取用户协议语言码
     * API24以下只考虑地区和语言。
     * API24及以上语言码中间加入语言脚本（ISO15924）格式为 lang_script_country
     */
    public static String getAgreementLanguageCode() {
        Locale locale = ResUtils2.getResources(AppContextHolder.getContext()).getConfiguration().locale;
        if (Build.VERSION.SDK_INT < 24) {
            return getShortLanguage(locale) + SEPARATOR + getShortCountry(locale);
        }
        // LocaleList needs API 24, and its first entry replaces the configuration locale. A script
        // such as "Hant" yields "zh_Hant_TW", and an empty script falls back to "zh_TW".
        LocaleList localeList = ResUtils2.getResources(AppContextHolder.getContext()).getConfiguration().getLocales();
        String script = "";
        if (localeList != null && !localeList.isEmpty()) {
            locale = localeList.get(0);
            script = StringUtils.emptyIfBlank(locale.getScript());
        }
        if (StringUtils.isNotEmpty(script)) {
            return getShortLanguage(locale) + SEPARATOR + script + SEPARATOR + getShortCountry(locale);
        }
        return getShortLanguage(locale) + SEPARATOR + getShortCountry(locale);
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getI18N() {
        Locale locale = ResUtils2.getResources(AppContextHolder.getContext()).getConfiguration().locale;
        return getShortLanguage(locale) + SEPARATOR + getShortCountry(locale);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale getLocale() {
        return ResUtils2.getResources(AppContextHolder.getContext()).getConfiguration().locale;
    }

    /**
     * Unlike getI18N, keeps the language and country codes whole. A blank part becomes "", so a
     * locale with no country gives "en_".
     */
    public static String getWholeI18N() {
        Locale locale = ResUtils2.getResources(AppContextHolder.getContext()).getConfiguration().locale;
        return (StringUtils.emptyIfBlank(locale.getLanguage()) + SEPARATOR + StringUtils.emptyIfBlank(locale.getCountry()));
    }

    public static boolean isArabic() {
        return LANG_ARABIC.equals(getLanguage());
    }

    public static boolean isEn() {
        return LANG_ENGLISH.equals(getLanguage());
    }

    /**
     * "iw" is the code Locale reports for Hebrew, which is why the Hebrew check compares against
     * it.
     */
    public static boolean isRTL() {
        String language = getLanguage();
        return LANG_ARABIC.equals(language) || LANG_PERSIAN.equals(language) ||
                LANG_HEBREW.equals(language) || LANG_URDU.equals(language) ||
                LANG_UYGHUR.equals(language);
    }

    public static boolean isUrdu() {
        return LANG_URDU.equals(getLanguage());
    }

    public static boolean isZh() {
        return LANG_CHINESE.equals(getLanguage());
    }
}

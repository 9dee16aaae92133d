package unnamed;

import java.util.Locale;

/**
 * The phone's language as the iReader screens ask for it. {@link #checkPhoneLanguage()} gives one of
 * the codes below; the reader shows books in traditional characters by default when the phone uses
 * traditional Chinese.
 */
public final class LanguageUtil {
    public static final int LANGUAGE_SIMPLIFIED_CHINESE = 1;
    public static final int LANGUAGE_TRADITIONAL_CHINESE = 2;
    public static final int LANGUAGE_ENGLISH = 3;
    public static final int LANGUAGE_OTHER = 4;

    private LanguageUtil() {
    }

    public static int checkPhoneLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return isTraditional(locale) ? LANGUAGE_TRADITIONAL_CHINESE : LANGUAGE_SIMPLIFIED_CHINESE;
        }
        if ("en".equals(language)) {
            return LANGUAGE_ENGLISH;
        }
        return LANGUAGE_OTHER;
    }

    public static boolean isEnglishLanguage() {
        return checkPhoneLanguage() == LANGUAGE_ENGLISH;
    }

    /**
     * The default of the reader's traditional-characters setting: on for a traditional Chinese phone.
     */
    public static boolean getReadLanguage() {
        return checkPhoneLanguage() == LANGUAGE_TRADITIONAL_CHINESE;
    }

    private static boolean isTraditional(Locale locale) {
        if ("Hant".equals(locale.getScript())) {
            return true;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}

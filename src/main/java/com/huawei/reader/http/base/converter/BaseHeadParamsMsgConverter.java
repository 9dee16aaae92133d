/*
 * Abstract base for JSON converters that need the UI language in their requests. checkResp is left
 * as a no-op, and two helpers turn a Locale into language strings. getI18n reads the locale from
 * the app's resource configuration. It maps Chinese with Traditional script to the HK region and
 * Chinese with Simplified script to the CN region. For every other case it defers to
 * LanguageUtils.
 */
package com.huawei.reader.http.base.converter;

import android.os.Build;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.converter.json.JsonHttpMessageConverter;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.Locale;

/**
 * 提供语种信息的消息转换器基类
 */
public abstract class BaseHeadParamsMsgConverter<E extends BaseInnerEvent, R extends InnerResponse> extends
        JsonHttpMessageConverter<E, R> {

    public static final String SPLIT_CHAR = "/";

    public static final String DEFAULT_CHINA_LANGUAGE = "zh";

    public static final String DEFAULT_COUNTRY_CODE = "CN";

    public static final String DEFAULT_COUNTRY_CODE_HW = "HK";

    public static final String DEFAULT_CHINA_HANS = "Hans";

    public static final String DEFAULT_CHINA_HANT = "Hant";

    /**
     * Joins language and region in getI18n, giving values such as zh_CN.
     */
    public static final char SEPARATOR = '_';

    /**
     * Maximum language length kept by getLocaleLanguage.
     */
    public static final int LANGUAGE_LENGTH = 2;

    /**
     * Empty override, so responses are not checked at this level. Subclasses that need validation
     * must override it.
     */
    @Override
    public void checkResp(E event, R response) {
    }

    /**
     * 获取语种字符串
     *
     * @param locale 语种
     * @return 语种字符串
     */
    public static String getLocaleLanguage(Locale locale) {
        String language = locale.getLanguage();
        // Codes longer than two characters are cut to their first two, so a three-letter code such
        // as "fil" becomes "fi".
        if (language != null && language.length() > LANGUAGE_LENGTH) {
            language = StringUtils.cutString(language, 0, LANGUAGE_LENGTH);
        }

        // A null or blank language yields an empty string instead of null.
        return StringUtils.emptyIfBlank(language);
    }

    /**
     * get region code
     *
     * @return region string
     */
    public String getI18n() {
        // Locale.getScript exists only from API 21 (Lollipop), so older devices skip the script
        // check and use LanguageUtils directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return LanguageUtils.getI18N();
        }
        Locale locale = ResUtils.getResources().getConfiguration().locale;
        // Language "zh" with script "Hant" gives "zh" + '_' + "HK" = "zh_HK".
        if (StringUtils.isEqual(locale.getLanguage(), DEFAULT_CHINA_LANGUAGE) && StringUtils.isEqual(
                locale.getScript(), DEFAULT_CHINA_HANT)) {
            return getLocaleLanguage(locale) + SEPARATOR + DEFAULT_COUNTRY_CODE_HW;
        }
        // Language "zh" with script "Hans" gives "zh_CN". If the script is empty, neither branch
        // matches and the fallback below applies.
        if (StringUtils.isEqual(locale.getLanguage(), DEFAULT_CHINA_LANGUAGE) && StringUtils.isEqual(
                locale.getScript(), DEFAULT_CHINA_HANS)) {
            return getLocaleLanguage(locale) + SEPARATOR + DEFAULT_COUNTRY_CODE;
        }
        return LanguageUtils.getI18N();
    }
}

/*
 * Static string helpers for emoji detection, prefix and suffix tests, trimming, URL parameter
 * removal, length limiting, splitting, key lookup and plural formatting. Most methods treat empty
 * input as a special case and return false, the empty string or an empty list, logging a warning
 * or error, instead of throwing. Plural text is read either from the given context or from the
 * application context. The methods share no state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.PluralsRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 字符串处理工具类
 */
public final class HRStringUtils2 {
    /**
     * 空字符
     */
    public static final String EMPTY = "";

    /**
     * 省略号。
     */
    public static final String ELLIPSIS = "...";

    /**
     * 字符串中是否有表情
     *
     * @param source 需要校验的字符串
     * @return true 有表情, false 没有表情
     */
    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A char counts as an emoji when it falls outside 0x20–0xD7FF and 0xE000–0xFFFD and is
            // not a tab, newline or carriage return. Every surrogate half (0xD800–0xDFFF) lies
            // outside both ranges, so any character stored as a surrogate pair returns true.
            // Control characters such as 0x01, and 0xFFFE or 0xFFFF, also return true.
            if (!((codePoint >= ' ' && codePoint <= 0xD7FF)
                    || (codePoint >= 0xE000 && codePoint <= 0xFFFD)) && !(codePoint == '\t'
                    || codePoint == '\n' || codePoint == '\r')) {

                // \uE78D \uF78C \uD83D\uDE11 \uD83E\uDD14 \u2764\uFE0F 出现类似字符串转表情
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符串str是否以字符串suffix结尾。
     *
     * @param str    源字符串。
     * @param suffix 需要比较的字符串。
     * @return {@code true}表示str以suffix结尾，否则返回{@code false}。
     */
    public static boolean endsWith(String str, String suffix) {
        // An empty str or suffix gives false, whereas String.endsWith("") would return true.
        if (StringUtils.isEmpty(str)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "endsWith, source is empty");
            return false;
        }
        if (StringUtils.isEmpty(suffix)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "endsWith, suffix is empty");
            return false;
        }
        return str.endsWith(suffix);
    }

    /**
     * 去除字符串中的换行符。
     *
     * @param value 字符串。
     * @return 去过换行符后的字符串。
     */
    public static String filterLinefeed(String value) {
        // 对必要参数进行校验。
        if (StringUtils.isEmpty(value)) {
            Logger.w("ReaderUtils_Base_HRStringUtils", "filter String is empty");
            return EMPTY;
        }
        // Only "\n" is removed, so "a\r\nb" becomes "a\rb".
        return value.replace("\n", EMPTY);
    }

    /**
     * 获取不含参数的url，即"随便传个url，如果里面包含了从第一个"?"开始，直到最后的所有内容都去掉"
     *
     * @param urlWithParameters 含参数的url。
     * @return 去除参数的url。
     **/
    public static String filterParameters(String urlWithParameters) {
        if (urlWithParameters == null) {
            Logger.w("ReaderUtils_Base_HRStringUtils", "getUrlWithoutParameters url is null");
            return EMPTY;
        }
        // This loop only logs the first segment that contains "duration"; it does not change the
        // returned value.
        String[] urlPartters = urlWithParameters.split("&");
        // 遍历urlPartters，找出包含"duration"的字符串。
        for (String parmasStr : urlPartters) {
            if (!StringUtils.isEmpty(parmasStr) && parmasStr.contains("duration")) {
                Logger.w("ReaderUtils_Base_HRStringUtils",
                        "Player_filterParameters, contain duration : " + parmasStr);
                break;
            }
        }
        // Everything from the first '?' onward is dropped, so "a/b?x=1&y=2" gives "a/b". Input
        // without a '?' is returned unchanged.
        int parameterFlagIndex = urlWithParameters.indexOf("?");
        if (parameterFlagIndex < 0) {
            Logger.i("ReaderUtils_Base_HRStringUtils", "getUrlWithoutParameters do not find parameters");
            return urlWithParameters;
        }
        return urlWithParameters.substring(0, parameterFlagIndex);
    }

    /**
     * 获取字符串长度
     *
     * @param value 字符串
     * @return 长度
     */
    public static int getLength(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        return value.length();
    }

    /**
     * 格式化数据
     *
     * @param value 要格式化的数据
     * @return 格式化后的String
     */
    public static String getNumberFormatString(double value) {
        // Formatting is delegated to a cached number format instance.
        return CachedNumberFormat.getNumberFormat().format(value);
    }

    /**
     * 根据Locale、resId、quantity和其他格式参数返回格式化字符串
     * 
     * @param locale   要使用的locale
     * @param pluralResId    要使用的资源标识符
     * @param quantity       数量
     * @param objects 格式化字符串的其他参数
     * @return 要显示的相应字符串，如果无法显示则返回null
     */
    public static String getQuantityString(Locale locale, @PluralsRes int pluralResId, int quantity, Object... objects) {
        if (locale == null) {
            // With no locale, formatting is left to ResUtils.
            return ResUtils.getQuantityString(pluralResId, quantity, objects);
        }
        try {
            Resources resources = AppContext.getContext().getResources();
            String pattern = resources.getQuantityString(pluralResId, quantity);
            // The pattern is formatted with the given locale, so number rendering follows that
            // locale rather than the device default.
            return String.format(locale, pattern, objects);
        } catch (Resources.NotFoundException notFoundException) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "getQuantityString, error: " + notFoundException);
            return null;
        }
    }

    /**
     * 根据Locale、resId、quantity和其他格式参数返回格式化字符串
     * 使用Locale.ROOT配置的getQuantityString
     * 
     * @param pluralResId    要使用的资源标识符
     * @param quantity       数量
     * @param objects 格式化字符串的其他参数
     * @return 要显示的相应字符串，如果无法显示则返回null
     */
    public static String getQuantityStringByRoot(@PluralsRes int pluralResId, int quantity, Object... objects) {
        // Locale.ROOT keeps the formatting independent of the user's locale, for example ASCII
        // digits.
        return getQuantityString(Locale.ROOT, pluralResId, quantity, objects);
    }

    /**
     * 根据数量获取复数资源对应的文本。
     *
     * @param context Any context.
     * @param pluralResId 复数资源标识符。
     * @param quantity 数量。
     * @return 要显示的相应文本，如果无法显示则返回null。
     */
    public static String getQuantityText(final Context context,
        @PluralsRes int pluralResId, int quantity) {
        try {
            // The caller's context resources are used when available; a null context falls back to
            // the application context.
            if (context != null && context.getResources() != null) {
                return context.getResources().getQuantityText(pluralResId,
                    quantity).toString();
            }
            Resources resources = AppContext.getContext().getResources();
            return resources.getQuantityText(pluralResId, quantity).toString();
        } catch (Resources.NotFoundException notFoundException) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "getQuantityText error.",
                notFoundException);
            return null;
        }
    }

    /**
     * 获取限制长度后的字符串。
     *
     * @param value     目标字符串。
     * @param maxLength 字符串最大长度，不能小于 3。
     * @return 经过处理后的字符串。
     */
    public static String getStringWithLimit(String value, int maxLength) {
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        if (value.length() <= maxLength) {
            return value;
        }
        // cutString is asked for the range 0 to maxLength minus 3, and "..." is appended. With
        // maxLength 8 and a 10-char value, that is range 0–5 plus the ellipsis, 8 chars in total.
        return StringUtils.cutString(value, 0, maxLength - ELLIPSIS.length()) + ELLIPSIS;
    }

    /**
     * 判断CharSequence是否都为空
     *
     * @param strs 待判断的值
     * @return 都为空true
     */
    public static boolean isAllEmpty(final CharSequence... strs) {
        // An empty argument list counts as all empty.
        if (CollectionUtils.isEmpty(strs)) {
            return true;
        }
        for (CharSequence str : strs) {
            if (!TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断CharSequence是否一个为空
     *
     * @param strs 待判断的值
     * @return 有一个为空true
     */
    public static boolean isAnyEmpty(final CharSequence... strs) {
        // An empty argument list also returns true here, so with no arguments isAnyEmpty and
        // isAllEmpty agree.
        if (CollectionUtils.isEmpty(strs)) {
            return true;
        }
        for (CharSequence str : strs) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含key。
     *
     * @param source    目标字符串。
     * @param key       需要比较的字符串。
     * @param separator 分隔符。
     * @return {@code true}表示包含key，否则返回{@code false}。
     */
    public static boolean isContainKey(String source, String key, String separator) {
        if (StringUtils.isEmpty(source)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "isContainKey, source is empty");
            return false;
        }
        if (StringUtils.isEmpty(key)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "isContainKey, key is empty");
            return false;
        }
        if (StringUtils.isEmpty(separator)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "isContainKey, separator is empty");
            return false;
        }
        // split treats the separator as a regular expression, so "." or "|" match differently than
        // literally. Only whole tokens match: "ab,c" with key "a" and separator "," gives false.
        String[] array = source.split(separator);
        for (String arr : array) {
            if (StringUtils.isEqual(key, arr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将字符串根据分割符分割成不同的部分
     *
     * @param str 要分割的字符串
     * @param separator 分隔符
     * @return 分割后的字符串List <String>
     */
    public static List<String> splitToList(String str, String separator) {
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(separator)) {
            Logger.w("ReaderUtils_Base_HRStringUtils", "str or separator is empty");
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list, so add or remove on it throws, unlike the
        // ArrayList returned for empty input. split also drops trailing empty tokens, so "a,b,,"
        // gives [a, b].
        return Arrays.asList(str.split(separator));
    }

    /**
     * 判断字符串str是否以字符串prefix开头。
     *
     * @param str    源字符串。
     * @param prefix 需要比较的字符串。
     * @return {@code true}表示str以prefix开头，否则返回{@code false}。
     */
    public static boolean startsWith(String str, String prefix) {
        // Empty str or prefix gives false, matching endsWith above.
        if (StringUtils.isEmpty(str)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "startsWith, source is empty");
            return false;
        }
        if (StringUtils.isEmpty(prefix)) {
            Logger.e("ReaderUtils_Base_HRStringUtils", "startsWith, prefix is empty");
            return false;
        }
        return str.startsWith(prefix);
    }

    /**
     * 从指定的str字符串中，获取最后一个指定separator字符串之后的字符串。
     *
     * @param str       源字符串。
     * @param separator 指定的字符串。
     * @return 从指定的str字符串中，获取最后一个指定separator字符串之后的字符串。返回的数据如果与str相同表示str不合法。
     */
    public static String substringAfterLast(String str, String separator) {
        if (StringUtils.isEmpty(str)) {
            // An empty str is returned as is rather than replaced with EMPTY.
            return str;
        }
        if (StringUtils.isEmpty(separator)) {
            return EMPTY;
        }
        int pos = str.lastIndexOf(separator);
        int lastPos = str.length() - separator.length();
        // For "a/b/c" and "/", pos is 3 and lastPos 4, so "c" is returned. For "a/b/", pos equals
        // lastPos (3), so there is nothing after the separator and EMPTY is returned; a missing
        // separator also gives EMPTY.
        if (pos == -1 || pos == lastPos) {
            return EMPTY;
        }
        return str.substring(pos + separator.length());
    }

    /**
     *  把首字母换为大写
     *
     * @param str 要处理的字符串
     * @return 转换后的字符串
     */
    public static String toCapSentences(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        // Only the first char is upper-cased, with ROOT rules, and the rest is untouched: "abc
        // Def" becomes "Abc Def".
        return String.valueOf(str.charAt(0)).toUpperCase(Locale.ROOT) + str.substring(1);
    }

    /**
     * 去除字符串开头的空白字符。
     *
     * @param value 字符串。
     * @return 去除内容后的字符串。
     */
    public static String trimBefore(String value) {
        // 对必要参数进行校验。
        if (StringUtils.isEmpty(value)) {
            return EMPTY;
        }
        // Only leading whitespace is removed: "  a " becomes "a ".
        return value.replaceFirst("^\\s+", EMPTY);
    }

    /**
     * 将文本转换成空字符串。
     *
     * @param value 文本。
     * @return 新文本。
     */
    public static String emptyIfNull(String value) {
        return value == null ? EMPTY : value;
    }

    /**
     * 空值转为空字符串
     *
     * @param value 字符串
     * @return 新字符串
     */
    public static CharSequence ensureNonNull(CharSequence value) {
        return value == null ? EMPTY : value;
    }

}

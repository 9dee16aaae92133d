package com.huawei.reader.utils.base;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串处理类
 */
public final class HRStringUtils {

    public static final String EMPTY_STR = "";

    /**
     * 检测是否包含emoji
     *
     * @param content 检测的内容
     * @return 是否包含emoji
     */
    public static boolean containsEmoji(String content) {
        // Null and "" count as containing nothing.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int len = content.length();
        // Scans UTF-16 chars, not code points. Returns true at the first char outside the ranges
        // below, which includes each half of a surrogate pair.
        for (int i = 0; i < len; i++) {
            char codePoint = content.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非emoji的普通字符
     *
     * @param codePoint 检测的字符
     * @return 是否是普通字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepted ranges: tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Surrogates 0xD800–0xDFFF,
        // other control chars and 0xFFFE/0xFFFF fall outside.
        return (codePoint >= 0x0020) && (codePoint <= 0xD7FF) || (codePoint >= 0xE000) && (codePoint <= 0xFFFD) || (
                codePoint == 0x009) || (codePoint == 0x000A) || (codePoint == 0x000D);
    }

    /**
     * 过滤字符串参数
     *
     * @param str 原字符串参数
     * @return 过滤后字符串参数
     */
    public static String filterLinefeed(String str) {
        // Null and "" both map to "", so the result is never null.
        if (StringUtils.isEmpty(str)) {
            Logger.w("ReaderUtils_Base_HRStringUtils", "filter String is empty");
            return EMPTY_STR;
        }
        // Removes only '\n'. A '\r' from CRLF line endings is kept.
        return str.replace("\n", EMPTY_STR);
    }

    /**
     * 去掉url中的参数，只返回基本信息,如 : http://www.example/a?b=c
     *
     * @param url 如 : http://www.example/a?b=c
     * @return 返回结果，如 ：http://www.example/a或者""
     */
    public static String filterParameters(String url) {
        String result = "";
        if (url == null) {
            Logger.w("ReaderUtils_Base_HRStringUtils", "getUrlWithoutParameters url is null");
            return result;
        }
        // Cuts at the first '?', so any '#' fragment after it is dropped too. A '#' before the '?'
        // is kept.
        int index = url.indexOf("?");
        if (index < 0) {
            Logger.i("ReaderUtils_Base_HRStringUtils", "getUrlWithoutParameters do not find parameters");
            return url;
        }
        result = url.substring(0, index);
        return result;
    }

    /**
     * 按指定长度限制，超出的部分截去并以"..."结尾
     *
     * @param content 原始字符串
     * @param length  限制长度
     * @return 结果字符串
     */
    public static String getStringWithLimit(String content, int length) {
        // Null and "" are returned as given, so null passes straight through.
        if (StringUtils.isEmpty(content)) {
            return content;
        }
        int valueLength = content.length();
        if (valueLength <= length) {
            return content;
        }
        // The ellipsis uses three of the allowed characters, so the cut ends at length - 3 and the
        // result stays within length.
        String result = StringUtils.cutString(content, 0, length - 3);
        return result + "...";
    }

    /**
     * 集合字符串分割
     *
     * @param original  原始字符串
     * @param separator 分隔点
     * @return 结果
     */
    public static List<String> splitToList(String original, String separator) {
        // An empty input gives a new mutable ArrayList.
        if (StringUtils.isEmpty(original) || StringUtils.isEmpty(separator)) {
            Logger.w("ReaderUtils_Base_HRStringUtils", "str or separator is empty");
            return new ArrayList<>();
        }
        // The separator is a regular expression, so "." or "|" need escaping. Trailing empty
        // pieces are dropped, and the returned list is fixed-size.
        return Arrays.asList(original.split(separator));
    }

    /**
     * inputString为null或者"", 返回 inputString. <br>
     * inputString为"abc", lastIndexString为null或者"", 返回 "". <br>
     * inputString为"abc", lastIndexString为"c",返回 "". <br>
     * inputString为"abc", lastIndexString为"ab",返回 c. <br>
     * inputString为"abc", lastIndexString为"b",返回 c. <br>
     *
     * @param original  原始字符串
     * @param separator 分隔点
     * @return 结果
     */
    public static String substringAfterLast(String original, String separator) {
        if (StringUtils.isEmpty(original)) {
            return original;
        }
        if (StringUtils.isEmpty(separator)) {
            return EMPTY_STR;
        }
        int pos = original.lastIndexOf(separator);
        // A separator that is missing, or that sits at the very end, both yield "".
        if (pos == -1 || pos == (original.length() - separator.length())) {
            return EMPTY_STR;
        }
        return original.substring(pos + separator.length());
    }

    /**
     * 判断所有字符串是否为空 <br>
     * 例1: StringUtils.isAllEmpty("aa", "bb") = false <br>
     * 例2: StringUtils.isAllEmpty(null, "") = true <br>
     * 例3: StringUtils.isAllEmpty(new String[] {}) = true <br>
     *
     * @param css 等待判断的数组
     * @return 如果所有字符串都是空(null或"")则返回true,否则返回false
     */
    public static boolean isAllEmpty(CharSequence... css) {
        // An empty array counts as all empty.
        if (CollectionUtils.isEmpty(css)) {
            return true;
        }
        for (CharSequence charSequence : css) {
            if (!TextUtils.isEmpty(charSequence)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有任一字符串为空 <br>
     * 例1: StringUtils.isAnyEmpty("aa", "bb") = false <br>
     * 例2: StringUtils.isAnyEmpty(null, "") = true <br>
     * 例3: StringUtils.isAnyEmpty(new String[] {}) = true <br>
     *
     * @param css CharSequence
     * @return boolean
     */
    public static boolean isAnyEmpty(CharSequence... css) {
        // An empty array also counts as "any empty", so both isAllEmpty and isAnyEmpty return true
        // for no arguments.
        if (CollectionUtils.isEmpty(css)) {
            return true;
        }
        for (CharSequence charSequence : css) {
            if (TextUtils.isEmpty(charSequence)) {
                return true;
            }
        }
        return false;
    }
}

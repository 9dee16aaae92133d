/*
 * Holds shared, precompiled regex matchers for HTML entities, tags, charset declarations,
 * whitespace and line breaks, plus a trim helper that strips surrounding whitespace and then any
 * leading and trailing carriage returns or line feeds. Each matcher starts bound to an empty
 * string, so it must be reset with real input before it can match anything useful.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlTextUtils {

    public static final Matcher nbspMatcher = Pattern.compile("\\&nbsp;", Pattern.CASE_INSENSITIVE).matcher("");

    public static final Matcher gtMatcher = Pattern.compile("\\&gt;", Pattern.CASE_INSENSITIVE).matcher("");

    public static final Matcher ltMatcher = Pattern.compile("\\&lt;", Pattern.CASE_INSENSITIVE).matcher("");

    public static final Matcher quotMatcher = Pattern.compile("\\&quot;", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * Matches the numeric entity form of an apostrophe, so the ampersand and hash are escaped.
     */
    public static final Matcher aposMatcher = Pattern.compile("\\&\\#39;", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * Without DOTALL, the dot does not cross line breaks, so the opening and closing title tags
     * must sit on one line to match.
     */
    public static final Matcher titleMatcher = Pattern.compile("<\\s*title\\s*>.*<\\s*/title\\s*>", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * Matches only the start of an opening body tag, so it also hits a body tag that carries
     * attributes.
     */
    public static final Matcher bodyMatcher = Pattern.compile("<\\s*body\\s*", Pattern.CASE_INSENSITIVE).matcher("");

    // 匹配charset
    public static final Matcher charsetMatcher = Pattern.compile("charset\\s*=(\\s*|\")", Pattern.CASE_INSENSITIVE).matcher("");

    public static final Matcher preOpenMatcher = Pattern.compile("<\\s*pre\\s*>", Pattern.CASE_INSENSITIVE).matcher("");

    public static final Matcher preCloseMatcher = Pattern.compile("<\\s*\\/pre\\s*.*>", Pattern.CASE_INSENSITIVE).matcher("");

    public static final Matcher leadingSpaceMatcher = Pattern.compile("^\\s+").matcher("");

    public static final Matcher spaceOrTabMatcher = Pattern.compile("( |\t)").matcher("");

    public static final Matcher layoutTagMatcher = Pattern.compile("<\\s*(table|td|div)\\s", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * Non-word characters are required on both sides, so a quoted or spaced width attribute
     * matches while a longer word that merely contains width does not.
     */
    public static final Matcher widthMatcher = Pattern.compile("\\Wwidth\\W", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * The two-character CRLF alternative comes first, so a Windows line break counts as one match
     * instead of two.
     */
    public static final Matcher lineBreakMatcher = Pattern.compile("(\\r\\n|\\r|\\n)", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * 文本为空 返回空字符串 并过滤前面和尾部的空格或换行
     * 
     * @param value 需要过滤的文本
     * @return 过滤后的文本或者空字符串
     */
    public static String trim(String value) {
        // The value must not be null, or trim() throws NullPointerException; e.g. "  abc \n"
        // becomes "abc".
        String text = value.trim();
        int len = text.length();
        // 最前面换行
        int st = 0;
        while (st < len) {
            char c = text.charAt(st);
            if ('\r' == c || '\n' == c) {
                st++;
            } else {
                break;
            }
        }
        // 空字符串
        if (st >= len) {
            return "";
        }
        // 去掉前面的换行
        if (st > 0) {
            text = text.substring(st);
        }
        // 最后尾部换行
        int end = text.length() - 1;
        // Walks backwards from the last index; end drops below zero only if every remaining
        // character is CR or LF.
        while (end >= 0) {
            char c = text.charAt(end);
            if ('\r' == c || '\n' == c) {
                end--;
            } else {
                break;
            }
        }
        if (end < 0) {
            return "";
        }
        // 去掉尾部的换行
        if (end < text.length() - 1) {
            text = text.substring(0, end + 1);
        }
        return text;
    }
}

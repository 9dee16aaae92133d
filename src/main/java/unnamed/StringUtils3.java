package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The null-safe string helpers of StringUtils, plus the ones that the listen and content code use
 * for titles, URLs and configured lists.
 */
public final class StringUtils3 extends StringUtils {
    private StringUtils3() {
    }

    /**
     * "" for null, else the text unchanged.
     */
    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public static boolean endsWith(String str, String suffix) {
        return str != null && suffix != null && str.endsWith(suffix);
    }

    /**
     * The length of str, 0 for null.
     */
    public static int getLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * The texts one after another; null parts are left out.
     */
    public static String append(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The URL without its query and fragment, so that reports carry no request parameters.
     */
    public static String filterParameters(String url) {
        if (isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The number with the grouping of the device locale (12345 gives "12,345" in English).
     */
    public static String getNumberFormatString(int number) {
        return NumberFormat.getInstance(Locale.getDefault()).format(number);
    }

    /**
     * The parts of str between separators, trimmed, empty parts left out; an empty list for a
     * blank text.
     */
    public static List<String> splitToList(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isBlank(str)) {
            return list;
        }
        if (isEmpty(separator)) {
            list.add(str.trim());
            return list;
        }
        for (String part : str.split(Pattern.quote(separator))) {
            String item = part.trim();
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * true when one of the separated parts of values equals key ("zh,en" contains "en").
     */
    public static boolean isContainKey(String values, String key, String separator) {
        if (isEmpty(values) || isEmpty(key)) {
            return false;
        }
        return splitToList(values, separator).contains(key.trim());
    }

    /**
     * The text with the first letter of each sentence in upper case ("hello. world" gives
     * "Hello. World"); the rest stays as it is.
     */
    public static String toCapSentences(String str) {
        if (isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        boolean sentenceStart = true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (sentenceStart && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                sentenceStart = false;
            } else {
                sb.append(c);
                if (c == '.' || c == '!' || c == '?') {
                    sentenceStart = true;
                } else if (!Character.isWhitespace(c)) {
                    sentenceStart = false;
                }
            }
        }
        return sb.toString();
    }

    /**
     * The text without its leading blanks ("" for null); trailing blanks stay.
     */
    public static String trimBefore(String str) {
        if (str == null) {
            return "";
        }
        int start = 0;
        while (start < str.length() && Character.isWhitespace(str.charAt(start))) {
            start++;
        }
        return str.substring(start);
    }
}

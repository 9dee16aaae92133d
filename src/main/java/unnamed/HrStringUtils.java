package unnamed;

import android.content.Context;

import com.huawei.reader.pensdk.R;

import java.io.File;

public final class HrStringUtils {
    public static String getOnePartWords(){
        // Joins the text after the last underscore of the literal with the text after the last
        // underscore of the resource string.
        String onePartWordWithUnderline = substringAfterLast("one_part_word_gotohome","_");
        Context appContext = AppContext2.getContext();
        String anotherPartWordWithUnderline = substringAfterLast(ResUtils.getString(appContext, R.string.read_word_another_part),"_");
        return onePartWordWithUnderline + anotherPartWordWithUnderline;
    }

    /**
     * Gets the substring after the last occurrence of a separator.
     * The separator is not returned.
     * <pre>
     * StrUtils.substringAfterLast(null, *)      = null
     * StrUtils.substringAfterLast("", *)        = ""
     * StrUtils.substringAfterLast(*, "")        = ""
     * StrUtils.substringAfterLast(*, null)      = ""
     * StrUtils.substringAfterLast("abc", "c")   = ""
     * StrUtils.substringAfterLast("a", "a")     = ""
     * StrUtils.substringAfterLast("cabcc", "c") = ""
     * StrUtils.substringAfterLast("yabcz", "") = ""
     * </pre>
     * @param str  the String to get a substring from, may be null
     * @param separator  the String to search for, may be null
     * @return the substring after the last occurrence of the separator,
     *                  {@code null} if null String input
     */
    public static String substringAfterLast(String str, String separator) {
        // A null or empty input is returned as is. An empty or null separator yields "".
        if (StringUtils4.isEmpty(str)) {
            return str;
        }
        if (StringUtils4.isEmpty(separator)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        // A missing separator, or a separator at the very end, yields "". For example, ("a_b_",
        // "_") gives "", while ("a_b", "_") gives "b".
        if (pos == -1 || pos == (str.length() - separator.length())) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    public static String normalizePath(String path) {
        // A blank path maps to the logs directory.
        if (StringUtils4.isBlank(path)) {
            return HrFileUtils2.LOG_DIR;
        }

        // Only absolute paths already under one of the known files directories are kept. Every
        // other path is prefixed with FILES_DIR.
        if (path.startsWith(File.separator)) {
            if (path.startsWith(HrFileUtils2.FILES_DIR)
                    || path.startsWith(HrFileUtils2.ROOT_DIR)) {
                return path;
            }
        }
        return HrFileUtils2.FILES_DIR + path;
    }

    public static int compareStrings(String str1, String str2) {
        int lastCompareResult;
        // An empty or null argument logs an error and returns 0, the same result as equal strings.
        if (StringUtils4.isEmpty(str1) || StringUtils4.isEmpty(str2)) {
            AppLog2.error("PenSdk_HrStringUtils", "compareStr fail str1 or str2 is null");
            return 0;
        }
        lastCompareResult = str1.compareTo(str2);
        // The sign is inverted relative to compareTo. For example, "a" against "b" gives compareTo
        // -1, so the method returns 1.
        return Integer.compare(0, lastCompareResult);
    }
}

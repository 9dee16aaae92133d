package unnamed;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * String checks of the reading core, beside those of StringUtils (isBlank, isEqual, ...). isEmptyNull
 * also treats the text "null", which JSON and server fields use for a missing value, as empty.
 */
public final class StringUtil extends StringUtils {

    private StringUtil() {
    }

    /**
     * true for null and "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * true for null, "", blanks only, and the text "null" (any case).
     */
    public static boolean isEmptyNull(String str) {
        if (str == null) {
            return true;
        }
        String trimmed = str.trim();
        return trimmed.length() == 0 || "null".equalsIgnoreCase(trimmed);
    }

    /**
     * isEmptyNull, and also true for the text "0" (an id that is not set).
     */
    public static boolean isEmptyNullZero(String str) {
        return isEmptyNull(str) || "0".equals(str.trim());
    }

    /**
     * "" for null, else the text unchanged.
     */
    public static String getNoneNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Appends the parts (null parts left out) to sb and returns its whole text.
     */
    public static String concat(StringBuilder sb, String... parts) {
        StringBuilder builder = sb == null ? new StringBuilder() : sb;
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    /**
     * true when the text holds at least one CJK ideograph.
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }

    /**
     * true for a punctuation mark, Chinese or Latin.
     */
    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    /**
     * true for a non-empty text of digits only.
     */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The book name without the book title marks 《 》 around it.
     */
    public static String getBookNameNoQuotation(String name) {
        if (name == null) {
            return "";
        }
        String result = name.trim();
        if (result.startsWith("《")) {
            result = result.substring(1);
        }
        if (result.endsWith("》")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * current of total in percent with two decimals ("12.50"); "0.00" when total is not positive,
     * at most "100.00".
     */
    public static String onProgress(int current, int total) {
        float percent = total <= 0 ? 0f : Math.max(0f, Math.min(100f, current * 100f / total));
        return String.format(Locale.US, "%.2f", percent);
    }

    /**
     * The text broken into lines that fit width pixels in the paint; a line break in the text
     * starts a new line.
     */
    public static ArrayList<String> parser(TextPaint paint, String str, int width) {
        ArrayList<String> lines = new ArrayList<>();
        if (paint == null || str == null) {
            return lines;
        }
        for (String paragraph : str.split("\n", -1)) {
            int start = 0;
            if (paragraph.length() == 0) {
                lines.add("");
                continue;
            }
            while (start < paragraph.length()) {
                int count = width <= 0 ? paragraph.length() - start
                        : paint.breakText(paragraph, start, paragraph.length(), true, width, null);
                if (count <= 0) {
                    count = 1;
                }
                lines.add(paragraph.substring(start, start + count));
                start += count;
            }
        }
        return lines;
    }
}

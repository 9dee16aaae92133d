package unnamed;

/**
 * Base of the parsers that turn a decoded code's text into a typed result (a link, an ISBN, a
 * contact, ...); parse answers null when the text is not of the parser's kind.
 */
public abstract class AbstractUrlParser {
    private static final String BYTE_ORDER_MARK = "\ufeff";

    public abstract ParsedResult parse(Result2 result);

    /**
     * @return the decoded text without a leading byte order mark
     */
    public static String extractText(Result2 result) {
        String text = result.getText();
        if (text.startsWith(BYTE_ORDER_MARK)) {
            text = text.substring(1);
        }
        return text;
    }

    /**
     * @return the value as a one-element array, or null for null
     */
    public static String[] normalize(String value) {
        return value == null ? null : new String[]{value};
    }

    /**
     * Every value in text that follows prefix and runs to the next unescaped end character (or
     * to the end of the text); backslash escapes in a value are undone.
     *
     * @param removeEmpty trim each value and drop the empty ones
     * @return the values in order, or null when there are none
     */
    public static String[] split(String prefix, String text, char end, boolean removeEmpty) {
        java.util.List<String> values = null;
        int from = text.indexOf(prefix);
        while (from >= 0) {
            int start = from + prefix.length();
            int stop = start;
            while (stop < text.length() && text.charAt(stop) != end) {
                // A backslash escapes the character after it, an end character included.
                stop += text.charAt(stop) == '\\' ? 2 : 1;
            }
            stop = Math.min(stop, text.length());
            String value = unescape(text.substring(start, stop));
            if (removeEmpty) {
                value = value.trim();
            }
            if (!removeEmpty || !value.isEmpty()) {
                if (values == null) {
                    values = new java.util.ArrayList<>(2);
                }
                values.add(value);
            }
            from = stop < text.length() ? text.indexOf(prefix, stop + 1) : -1;
        }
        return values == null ? null : values.toArray(new String[0]);
    }

    /**
     * @return the first value that {@link #split} finds, or null
     */
    public static String splitFlagged(String prefix, String text, char end, boolean removeEmpty) {
        String[] values = split(prefix, text, end, removeEmpty);
        return values == null ? null : values[0];
    }

    private static String unescape(String escaped) {
        int backslash = escaped.indexOf('\\');
        if (backslash < 0) {
            return escaped;
        }
        StringBuilder unescaped = new StringBuilder(escaped.length());
        unescaped.append(escaped, 0, backslash);
        for (int i = backslash; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            if (c == '\\' && i + 1 < escaped.length()) {
                c = escaped.charAt(++i);
            }
            unescaped.append(c);
        }
        return unescaped.toString();
    }

    /**
     * @return whether value is exactly length characters long, each an ASCII digit
     */
    public static boolean isStringOfDigits(CharSequence value, int length) {
        if (value == null || length <= 0 || value.length() != length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}

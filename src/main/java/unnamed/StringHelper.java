package unnamed;

/**
 * The string checks of StringUtil under the name that the download and listen code use.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtil.isNotEmpty(str);
    }

    /**
     * true for null, blanks and the text "null".
     */
    public static boolean isEmptyNull(String str) {
        return StringUtil.isEmptyNull(str);
    }

    public static boolean isEqual(String s1, String s2) {
        return StringUtil.isEqual(s1, s2);
    }
}

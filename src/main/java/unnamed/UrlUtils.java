package unnamed;

import java.util.regex.Pattern;

/**
 * URL text helpers: the file suffix of a URL's path, and whether a text is a plausible URL.
 */
public final class UrlUtils {
    private static final Pattern URL_WITH_SCHEME = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]+:");

    private static final Pattern URL_WITHOUT_SCHEME = Pattern.compile(
            "([a-zA-Z0-9\\-]+\\.){1,6}[a-zA-Z]{2,}(:\\d{1,5})?(/|\\?|$)");

    private UrlUtils() {
    }

    /**
     * The suffix of the last path segment, dot included, without query or fragment: e.g.
     * "http://host/a/b.mp3?x=1" gives ".mp3"; "" when the segment has none.
     */
    public static String getUrlSuffix(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String segment = path.substring(path.lastIndexOf('/') + 1);
        int dot = segment.lastIndexOf('.');
        return dot >= 0 ? segment.substring(dot) : "";
    }

    /**
     * Whether the text looks like a URL: no blanks, and either a scheme ("http:", "mailto:") or a
     * host name with a top-level domain at its start.
     */
    public static boolean isUrl(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return URL_WITH_SCHEME.matcher(text).lookingAt() || URL_WITHOUT_SCHEME.matcher(text).lookingAt();
    }
}

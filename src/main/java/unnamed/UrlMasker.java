/*
 * This shortens a URL or path to a masked form. It keeps at most three leading characters of the
 * last segment and replaces everything else with six asterisks.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public abstract class UrlMasker {
    private static final String MASKED_KEY_VALUE = "******";

    public static String mask(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Only strings containing "://" are parsed as a Uri; anything else is treated as a plain
        // path.
        if (s.contains("://")) {
            return maskUrl(s);
        }
        return maskPath(s);
    }

    public static String maskUrl(String query) {
        StringBuilder sb = new StringBuilder();
        Uri dsn = Uri.parse(query);

        String scheme = dsn.getScheme();
        if (null != scheme) {
            sb.append(scheme);
            sb.append("://");
        }

        String path = dsn.getLastPathSegment();
        if (null == path) {
            path = dsn.getHost();
        } else {
            sb.append(MASKED_KEY_VALUE);
            sb.append('/');
        }

        // A segment of 2–3 characters keeps all but its last character, so "ab" gives "a". A
        // segment of 0–1 characters keeps nothing.
        if (null != path) {
            int length = path.length();
            if (length > 3) {
                sb.append(path.substring(0, 3));
            } else if (length > 1) {
                sb.append(path.substring(0, length - 1));
            }
        }
        sb.append(MASKED_KEY_VALUE);

        return sb.toString();
    }

    public static String maskPath(String query) {
        // "a/b/report" becomes "rep******". A trailing slash leaves the string whole, so "dir/"
        // gives "dir******". A single character "x" gives just "******".
        int i = query.lastIndexOf("/");
        if (i >= 0) {
            ++i;
            if (i < query.length()) {
                query = query.substring(i);
            }
        }

        int length = query.length();
        if (length > 3) {
            query = query.substring(0, 3) + MASKED_KEY_VALUE;
        } else if (length > 1) {
            query = query.substring(0, length - 1) + MASKED_KEY_VALUE;
        } else {
            query = MASKED_KEY_VALUE;
        }

        return query;
    }
}

/*
 * Builds file paths under the reading-pendant directory supplied by PATH, and builds record keys
 * from a user id and a book id whose digits are shifted to letters.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.PATH;

/**
 * 阅读挂件文件路径管理类
 */
public class ReadingPendantPaths {
    public static final String SEPARATOR = "_";

    public static String getPendantDir() {
        return PATH.getReadingPendantDir() + "readingPendant/";
    }

    public static String getPendantFilePath(String name) {
        return getPendantDir() + name;
    }

    public static String getRequestRecordPath() {
        return PATH.getReadingPendantDir() + "requestRecord";
    }

    public static String getShowedRecordPath() {
        return PATH.getReadingPendantDir() + "readingPendantShowed";
    }

    /**
     * For example, user "u1" and book "305" give "u1_DAF": only the book id is shifted, and the
     * user id is kept as is.
     */
    public static String buildKey(String userId, String bookId) {
        return userId + SEPARATOR + shiftDigits(bookId);
    }

    @NonNull
    public static String shiftDigits(String string) {
        // A null input gives an empty string, so a null book id yields a key ending in the
        // separator; characters other than digits pass through unchanged.
        if (string == null) {
            return "";
        }
        int len = string.length();
        StringBuilder builder = new StringBuilder(len);
        int asciiOffset = 0x11; //ascii码 偏移, '0'..'9' -> 'A'..'J'
        for (int i = 0; i < len; i++) {
            char character = string.charAt(i);
            if (character >= '0' && character <= '9') {
                character += asciiOffset;
            }
            builder.append(character);
        }
        return builder.toString();
    }
}

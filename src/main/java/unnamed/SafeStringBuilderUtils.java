/*
 * Substring helpers for StringBuilder that return an empty string instead of throwing when the
 * builder is null or empty or the bounds fall outside it.
 */
package unnamed;

import android.text.TextUtils;

public class SafeStringBuilderUtils {
    public static final String TAG = "SafeStringBuilder";

    public static final String EMPTY_STRING = "";

    /**
     * 截取StringBuilder，防止越界
     *
     * @param stringBuilder StringBuilder对象
     * @param begin         字符串开始截取的下标
     * @return 返回截取后的字符串
     */
    public static String substring(StringBuilder stringBuilder, int begin) {
        // begin may equal the length and then yields an empty string, so begin 5 on a
        // five-character builder gives "".
        if (TextUtils.isEmpty(stringBuilder) || stringBuilder.length() < begin || begin < 0) {
            return EMPTY_STRING;
        }
        try {
            return stringBuilder.substring(begin);
        } catch (Exception e) {
            String message = "substring exception: " + e.getMessage();
        }

        return EMPTY_STRING;
    }

    /**
     * 截取StringBuilder，防止越界
     *
     * @param stringBuilder StringBuilder对象
     * @param begin         字符串开始截取的下标
     * @param end           字符串结束截取的下标，取不到该下标位置
     * @return 返回截取后的字符串
     */
    public static String substring(StringBuilder stringBuilder, int begin, int end) {
        // Accepts 0 <= begin <= end <= length; begin equal to end gives an empty string. Example:
        // "hello" with 1 and 3 gives "el".
        if (TextUtils.isEmpty(stringBuilder) || begin < 0 || end > stringBuilder.length() || end < begin) {
            return EMPTY_STRING;
        }
        try {
            return stringBuilder.substring(begin, end);
        } catch (Exception e) {
            String message = "substring: " + e.getMessage();
        }
        return EMPTY_STRING;
    }
}

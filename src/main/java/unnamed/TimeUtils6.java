/*
 * Helpers that unbox a null Long as 0 and give the current epoch milliseconds as text.
 */
package unnamed;

public class TimeUtils6 {

    public static Long orZero(Long value) {
        return value == null ? 0L : value;
    }

    public static String currentTimeText() {
        return String.valueOf(System.currentTimeMillis());
    }
}

/*
 * Rounds int or long values up to the next multiple of an alignment, with 16 as a shortcut.
 */
package unnamed;

public class AlignUtils {
    public static int align(int value, int align) {
        // For example, align(20, 16) gives (20 + 15) / 16 = 2, then 2 * 16 = 32, while 32 stays
        // 32.
        return ((value + align) - 1) / align * align;
    }

    public static int align16(int value) {
        return align(value, 16);
    }

    public static long align(long value, int align) {
        long alignment = (long) align;
        return ((value + alignment) - 1) / alignment * alignment;
    }

    public static long align16(long value) {
        return align(value, 16);
    }
}

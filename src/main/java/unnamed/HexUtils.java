package unnamed;

/**
 * Hex text of bytes under the names the key and resource code use; the conversion is that of
 * {@link HexUtil2} (lower-case hex, "" for no bytes).
 */
public final class HexUtils {
    private HexUtils() {
    }

    public static String byteArray2HexStr(byte[] bytes) {
        return HexUtil2.toHex(bytes);
    }

    public static String toHex(byte[] bytes) {
        return HexUtil2.toHex(bytes);
    }
}

package unnamed;

/**
 * Hex text of bytes and back, under the names the root-key code uses; the conversions are those of
 * {@link HexUtil2} (lower-case hex, "" for no bytes).
 */
public final class HexUtil {
    private HexUtil() {
    }

    public static String byteArray2HexStr(byte[] bytes) {
        return HexUtil2.toHex(bytes);
    }

    public static byte[] hexStr2ByteArray(String hex) {
        return HexUtil2.fromHex(hex);
    }
}

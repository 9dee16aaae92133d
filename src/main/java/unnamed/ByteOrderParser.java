/*
 * Maps the text form of a byte order back to its java.nio ByteOrder constant, and throws
 * IllegalArgumentException for anything else.
 */
package unnamed;

import java.nio.ByteOrder;

public final class ByteOrderParser {

    public static ByteOrder parseByteOrder(String value) {
        // The match uses each constant's toString and is exact: only "BIG_ENDIAN" or
        // "LITTLE_ENDIAN" match, so null, lowercase or other text reaches the throw.
        if (ByteOrder.BIG_ENDIAN.toString().equals(value))
            return ByteOrder.BIG_ENDIAN;
        else if (ByteOrder.LITTLE_ENDIAN.toString().equals(value))
            return ByteOrder.LITTLE_ENDIAN;

        throw new IllegalArgumentException("Unsupported byte order setting: " + value + ", expeced one of "
                + ByteOrder.LITTLE_ENDIAN + ", " + ByteOrder.BIG_ENDIAN);
    }

}

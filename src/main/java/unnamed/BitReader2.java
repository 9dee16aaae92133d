/*
 * Reads bit fields of 1 to 32 bits from a byte array, most significant bit first. The cursor is a
 * byte index plus a bit index (0 to 7) inside that byte, and each read advances it.
 */
package unnamed;

public final class BitReader2 {
    public final byte[] data;
    public int byteOffset;
    public int bitOffset;

    public BitReader2(byte[] data) {
        this.data = data;
    }

    /**
     * Counts the bits left after the cursor; for example, 2 bytes with byteOffset 1 and bitOffset
     * 3 give (2 - 1) * 8 - 3 = 5.
     */
    public int available() {
        return ((data.length - byteOffset) * 8) - bitOffset;
    }

    public int getBitOffset() {
        return bitOffset;
    }

    public int getByteOffset() {
        return byteOffset;
    }

    public int readBits(int numBits) {

        if ((numBits <= 0) || (numBits > 32) || (numBits > available())) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }

        int result = 0;

        // First, read remainder from current byte
        if (bitOffset > 0) {

            // Example: byte 0xB3 (10110011) at bitOffset 3 with numBits 4 gives toRead 4 and mask
            // 0x1E. The result is (0xB3 & 0x1E) >> 1 = 9, the bits 1001, and bitOffset becomes 7.
            int bitsLeft = 8 - bitOffset;
            int toRead = numBits < bitsLeft ? numBits : bitsLeft;
            int bitsToNotRead = bitsLeft - toRead;
            int mask = (0xFF >> (8 - toRead)) << bitsToNotRead;
            result = (data[byteOffset] & mask) >> bitsToNotRead;
            numBits -= toRead;
            bitOffset += toRead;

            if (bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }

        // Next read whole bytes
        if (numBits > 0) {

            while (numBits >= 8) {
                result = (result << 8) | (data[byteOffset] & 0xFF);
                byteOffset++;
                numBits -= 8;
            }

            // Finally read a partial byte
            if (numBits > 0) {
                // The leftover bits come from the top of the next byte; bitOffset is 0 at this
                // point, so it becomes numBits.
                int bitsToNotRead = 8 - numBits;
                int mask = (0xFF >> bitsToNotRead) << bitsToNotRead;
                result = (result << numBits) | ((data[byteOffset] & mask) >> bitsToNotRead);
                bitOffset += numBits;
            }
        }

        return result;
    }
}

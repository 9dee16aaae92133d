/*
 * Matches two read copies of a masked format code against a fixed table, tolerating up to three
 * differing bits, and splits the matched table value into an error-correction level and a
 * data-mask index. Equality and hashing use only those two parts.
 */
package unnamed;

public final class FormatInformation {
    public static final int FORMAT_INFO_MASK = 21522;
    public static final int[][] FORMAT_INFO_TABLE = new int[][]{{21522, 0}, {20773, 1}, {24188, 2}, {23371, 3}, {17913, 4}, {16590, 5}, {20375, 6}, {19104, 7}, {30660, 8}, {29427, 9}, {32170, 10}, {30877, 11}, {26159, 12}, {25368, 13}, {27713, 14}, {26998, 15}, {5769, 16}, {5054, 17}, {7399, 18}, {6608, 19}, {1890, 20}, {597, 21}, {3340, 22}, {2107, 23}, {13663, 24}, {12392, 25}, {16177, 26}, {14854, 27}, {9396, 28}, {8579, 29}, {11994, 30}, {11245, 31}};
    public final byte dataMask;
    public final ErrorCorrectionLevel errorCorrectionLevel;

    /**
     * Bits 3 and 4 select the level through forBits, bits 0 to 2 give the data mask, and higher
     * bits are ignored. For 13 (binary 01101) the level is forBits(1) and the mask is 5.
     */
    public FormatInformation(int formatInfo) {
        this.errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatInfo >> 3) & 3);
        this.dataMask = (byte) (formatInfo & 7);
    }

    /**
     * Tries the copies as read, then again with both XORed with FORMAT_INFO_MASK; it returns null
     * when neither pass finds a close enough entry.
     */
    public static FormatInformation decodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        FormatInformation formatInfo = doDecodeFormatInformation(maskedFormatInfo1, maskedFormatInfo2);
        if (formatInfo != null) {
            return formatInfo;
        }
        return doDecodeFormatInformation(maskedFormatInfo1 ^ FORMAT_INFO_MASK, maskedFormatInfo2 ^ FORMAT_INFO_MASK);
    }

    /**
     * An exact match on either copy returns at once. Otherwise the smallest bit distance from
     * either copy to any table code wins, ties keep the earlier entry, and the second copy is
     * skipped when it equals the first.
     */
    public static FormatInformation doDecodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int[] decodeInfo : FORMAT_INFO_TABLE) {
            int targetInfo = decodeInfo[0];
            if (targetInfo == maskedFormatInfo1 || targetInfo == maskedFormatInfo2) {
                return new FormatInformation(decodeInfo[1]);
            }
            int bitsDifference = numBitsDiffering(maskedFormatInfo1, targetInfo);
            if (bitsDifference < bestDifference) {
                bestFormatInfo = decodeInfo[1];
                bestDifference = bitsDifference;
            }
            if (maskedFormatInfo1 != maskedFormatInfo2) {
                bitsDifference = numBitsDiffering(maskedFormatInfo2, targetInfo);
                if (bitsDifference < bestDifference) {
                    bestFormatInfo = decodeInfo[1];
                    bestDifference = bitsDifference;
                }
            }
        }
        // accept the closest entry only if it differs in at most 3 bits
        if (bestDifference <= 3) {
            return new FormatInformation(bestFormatInfo);
        }
        return null;
    }

    /**
     * Counts the set bits of the XOR: 5 (101) and 3 (011) give 110, so the result is 2.
     */
    public static int numBitsDiffering(int first, int second) {
        return Integer.bitCount(first ^ second);
    }

    public byte getDataMask() {
        return this.dataMask;
    }

    public ErrorCorrectionLevel getErrorCorrectionLevel() {
        return this.errorCorrectionLevel;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FormatInformation)) {
            return false;
        }
        FormatInformation that = (FormatInformation) other;
        return this.errorCorrectionLevel == that.errorCorrectionLevel && this.dataMask == that.dataMask;
    }

    @Override
    public int hashCode() {
        // The mask fits in the low three bits with the ordinal above them, so equal objects hash
        // alike and distinct level and mask pairs hash differently.
        return (this.errorCorrectionLevel.ordinal() << 3) | this.dataMask;
    }
}

/*
 * Enum of four levels, each carrying a two-bit code, with forBits mapping a code back to its
 * level.
 */
package unnamed;

public enum ErrorCorrectionLevel {
    L(1),
    M(0),
    Q(3),
    H(2);
    
    // Levels indexed by their two-bit encoding
    public static final ErrorCorrectionLevel[] BY_BITS = {ErrorCorrectionLevel.M, ErrorCorrectionLevel.L, ErrorCorrectionLevel.H, ErrorCorrectionLevel.Q};
    public final int bits;

    private ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return this.bits;
    }

    /**
     * For every level, forBits(level.bits) returns that level, e.g. 3 gives Q; codes outside 0 to
     * 3 throw IllegalArgumentException.
     */
    public static ErrorCorrectionLevel forBits(int bits) {
        if (bits >= 0) {
            ErrorCorrectionLevel[] errorCorrectionLevelArr = BY_BITS;
            if (bits < errorCorrectionLevelArr.length) {
                return errorCorrectionLevelArr[bits];
            }
        }
        throw new IllegalArgumentException();
    }
}

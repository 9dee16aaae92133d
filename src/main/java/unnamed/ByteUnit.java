package unnamed;

/**
 * Various units of binary bytes
 *
 */
public enum ByteUnit {

    /**
     * Byte
     */
    B(0),

    /**
     * KiloBytes
     */
    KB(1),

    /**
     * Megabytes
     */
    MB(2),

    /**
     * GigaBytes
     */
    GB(3),

    /**
     * TeraBytes
     */
    TB(4),

    /**
     * PetaBytes
     */
    PB(5);

    /**
     * -1 marks a value not yet computed. Every computed value is at least 1, so the positive check
     * in toBytes tells the two apart.
     */
    public long cachedBytes = -1L;
    public int power;

    ByteUnit(int power) {
        this.power = power;
    }

    /**
     * Byte size conversion
     *
     * @return Number of bytes
     */
    public long toBytes() {
        // Return the cached byte count once it has been computed
        if (cachedBytes > 0L) {
            return cachedBytes;
        }

        // Multiplies by 1024 once per power step, so MB (power 2) gives 1048576 and B (power 0)
        // gives 1.
        long rst = 1L;
        for (int i = 0; i < power; ++i) {
            rst *= 1024L;
        }

        cachedBytes = rst;

        return rst;
    }

}

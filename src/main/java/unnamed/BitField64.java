/*
 * Keeps eight byte-sized slots in one long, byte 0 being its lowest eight bits; the byte accessors
 * read and rewrite single slots in the shared public field.
 */
package unnamed;

/**
 * A 64-bit value addressed as eight separate bytes.
 */
public final class BitField64 {

    public long bits;

    public BitField64() {
        this.bits = 0;
    }

    public BitField64(long bits) {
        this.bits = bits;
    }

    public final long get() {
        return this.bits;
    }

    public final boolean getBooleanByte(int offset) {
        return 1 == this.getByte(offset);
    }

    public final int getByte(int offset) {
        // Offset 7 shifts by 56, and the 0xFF mask drops the sign bits the arithmetic shift brings
        // in, so results stay in 0–255.
        return (int) (((this.bits) >> (offset << 3)) & 0xFF);
    }

    public final void set(long bits) {
        this.bits = bits;
    }

    public final void setByte(int offset, boolean value) {
        this.setByte(offset, value ? 1 : 0);
    }

    public final void setByte(int offset, int value) {
        int shift = offset << 3;

        this.bits = (this.bits & (~(0xFFL << shift))) | (((long) (value & 0xFF)) << shift);
    }

}

package unnamed;

import com.google.zxing.common.BitArray;

/**
 * A segment of bits that appends its value to a BitArray.
 *
 * Each segment is linked to the previous one through the prefix passed to the constructor.
 */
public final class BitSegment extends BitChunk {
  public final short value;
  public final short width;

  public BitSegment(BitChunk prefix, int value, int width) {
    super(prefix);
    // The casts keep only the low 16 bits, so a value or width wider than a short is truncated.
    this.value = (short)value;
    this.width = (short)width;
  }

  @Override
  public void appendTo(BitArray bitArray, byte[] text) {
    bitArray.appendBits(this.value, this.width);
  }

  @Override
  public String toString() {
    // The extra top bit keeps leading zeros, and substring(1) drops it. For example, value 5 with
    // width 4 prints "<0101>".
    return "<" + Integer.toBinaryString((this.value & ((1 << this.width) - 1)) | (1 << this.width) | (1 << this.width)).substring(1) + '>';
  }
}

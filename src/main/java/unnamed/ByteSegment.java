/*
 * Writes a span of bytes from a larger array into a ZXing BitArray. Each byte goes out as 8 bits,
 * and 5-bit or 16-bit length headers come before them.
 */
package unnamed;
import com.google.zxing.common.BitArray;

/**
 * A segment of bytes within a larger array.
 *
 */
public final class ByteSegment extends BitChunk {
  /**
   * Both fields are stored as short, so values above 32767 do not keep their int value.
   */
  public final short startIndex;
  public final short length;

  public ByteSegment(BitChunk parent,  int startIndex, int length) {
    super(parent);
    this.startIndex = (short) startIndex;
    this.length = (short) length;
  }

  /**
   * With 1 to 31 bytes, one header is written: 31 followed by the length. With 40 bytes, the
   * header is 31 and 31, then 31 bytes, then a second header of 31 and 9, then the last 9 bytes.
   * Above 62 bytes, a single header is written: 31 followed by length minus 31 in 16 bits, e.g. 69
   * for 100 bytes.
   */
  @Override
  public void appendTo(BitArray bits, byte[] text) {
    for (int i = 0; i < this.length; i++) {
      if (i == 0 || (i == 31 && this.length <= 62)) {
        bits.appendBits(31, 5); // Max size
        if (this.length > 62) {
          bits.appendBits(this.length - 31, 16);
        } else if (i == 0) {
          // 1 <= this.length <= 62
          bits.appendBits(Math.min(this.length, 31), 5);
        } else {
          // 32 <= this.length <= 62
          bits.appendBits(this.length - 31, 5);
        }
      }
      bits.appendBits(text[this.startIndex + i], 8);
    }
  }

  /**
   * Prints the first and last index, both inclusive, e.g. "<5::9>" for start 5 and length 5.
   */
  @Override
  public String toString() {
    return "<" + this.startIndex + "::" + (this.startIndex + this.length - 1) + '>';
  }
}

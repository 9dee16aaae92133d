/*
 * Decodes the eight digits of one EAN-8 row in order: four digits, the middle guard, then four
 * more. Each digit's measured bar widths advance the row position, and the reader reports its
 * format as EAN_8.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * <p>Implements decoding of the EAN-8 UPC Class format.</p>
 *
 */
public final class Ean8Reader extends UpcEanBaseReader {

  /**
   * Scratch space for the four bar and space widths of one digit. It is reused across calls and
   * zeroed at the start of each decode.
   */
  public final int[] counters = new int[4];

  @Override
  public int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
      throws NotFoundException {
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startRange[1];
    // 逐位解码左半部分的4位数字，并存入结果集result中
    for (int x = 0; x < 4 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
      result.append((char) ('0' + bestMatch));
      // Summing the four widths measured for this digit moves rowOffset to where the next digit
      // begins. The loop also stops if the row ends first.
      for (int counter : counters) {
        rowOffset += counter;
      }
    }
    // 找到entry的中间区域
    int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN);
    rowOffset = middleRange[1];
    // 逐位解码右半部分的4位数字，并存入结果集result中
    for (int x = 0; x < 4 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
      result.append((char) ('0' + bestMatch));
      for (int counter : counters) {
        rowOffset += counter;
      }
    }
    // The returned offset is just past the last digit read.
    return rowOffset;
  }

  @Override
  public BarcodeFormat getBarcodeFormat() {
    //EAN_8: 类型
    return BarcodeFormat.EAN_8;
  }

}

/*
 * Decodes the twelve explicit digits of an EAN-13 row and recovers the implicit leading digit from
 * which pattern set matched each of the first six. decodeMiddle reads six digits against
 * L_AND_G_PATTERNS while building a six-bit mask, determineFirstDigit turns that mask into the
 * prefix digit, then the middle guard is found and six more digits are read against L_PATTERNS.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * <p>Implements decoding of the EAN-13 format.</p>
 *
 */
public final class Ean13Reader extends UpcEanBaseReader {

  /**
   * Indexed by the leading digit; each value is a six-bit mask of the form built in decodeMiddle,
   * matched by exact equality.
   */
  public static final int[] FIRST_DIGIT_PARITY =
      {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
  /**
   * Scratch array reused on every call; decodeDigit fills it with the four run widths of the digit
   * just read.
   */
  public final int[] decodeMiddleCounters;

  public Ean13Reader() {
    decodeMiddleCounters = new int[4];
  }

  @Override
  public int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException {

    int[] counters = decodeMiddleCounters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
      // Matches of 10 or more come from the second pattern set; modulo 10 keeps the digit, so 13
      // appends '3'.
      resultString.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit sets bit 5 and the sixth sets bit 0, so a second-set match at x = 0 adds
        // 32 to the mask.
        lgPatternFound |= 1 << (5 - x);
      }
    }

    determineFirstDigit(resultString, lgPatternFound);

    int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN);
    rowOffset = middleRange[1];

    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
      resultString.append((char) ('0' + bestMatch));
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    return rowOffset;
  }

  @Override
  public BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.EAN_13;
  }

  /**
   * Based on pattern of odd-even ('L' and 'G') patterns used to encoded the explicitly-encoded
   * digits in a barcode, determines the implicitly encoded first digit and adds it to the
   * result string.
   *
   */
  public static void determineFirstDigit(StringBuilder resultString, int lgPatternFound)
      throws NotFoundException {
    for (int d = 0; d < 10; d++) {
      if (lgPatternFound == FIRST_DIGIT_PARITY[d]) {
        resultString.insert(0, (char) ('0' + d));
        return;
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

}

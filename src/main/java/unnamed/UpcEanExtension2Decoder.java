/*
 * Decodes the two-digit UPC/EAN supplement that follows a main barcode in a row of bits. decodeRow
 * clears a reused buffer. decodeMiddle reads two digit patterns after the start range and checks
 * the parity rule. The digits then become a Result with issue-number metadata and two points: the
 * middle of the start range and the end of the extension. The buffer and counters are instance
 * fields, so one instance cannot serve two decodes at once.
 */
package unnamed;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import com.google.zxing.common.BitArray;
import com.google.zxing.ResultPoint;
import com.google.zxing.BarcodeFormat;

import com.google.zxing.NotFoundException;

import java.util.EnumMap;
import java.util.Map;

public final class UpcEanExtension2Decoder {
  public final StringBuilder decodeRowStringBuffer = new StringBuilder();

  public final int[] counters = new int[4];

  private int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException {
    final  int[] counters =this.counters;
    // Counters are reused across calls and must be zeroed before each decode.
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    
    int end = row.getSize();
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    for (int x = 0; x < 2 && rowOffset < end; x++) {
      // bestMatch % 10 is the digit. Values of 10 or more mean the digit was encoded with a G
      // pattern rather than an L pattern.
      int bestMatch = UpcEanBaseReader.decodeDigit(row, counters, rowOffset, UpcEanBaseReader.L_AND_G_PATTERNS);
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit sets bit 1 and the second sets bit 0, giving a parity value from 0 to 3.
        lgPatternFound |= 1 << (1 - x);
      }
      if (x != 1) {
        // Read off separator if not last
        rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
      }
    }

    // Fewer than two digits means the row ended early.
    if (result.length() != 2) {
      throw NotFoundException.getNotFoundInstance();
    }

    // The two-digit value mod 4 must equal the parity bits. For example, "23" gives 23 % 4 = 3, so
    // both digits must be G patterns.
    if (Integer.parseInt(result.toString()) % 4 != lgPatternFound) {
      throw NotFoundException.getNotFoundInstance();
    }

    return rowOffset;
  }

  public static Map<ResultMetadataType,Object> buildMetadata(String string) {
    // Returns null unless there are exactly two characters. Integer.valueOf("05") stores 5.
    if (string.length() != 2) {
      return null;
    }
    Map<ResultMetadataType,Object> res = new EnumMap<>(ResultMetadataType.class);
    res.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(string));
    return res;
  }

  /**
   * @throws NotFoundException if decoding fails
   */
  public Result decodeRow(int rowNumber, BitArray row, int[] extensionStartRange) throws NotFoundException {
    StringBuilder result = decodeRowStringBuffer;
    result.setLength(0);
    int end = decodeMiddle(row, extensionStartRange, result);
    String resultString = result.toString();
    Map<ResultMetadataType,Object> extensionData = buildMetadata(resultString);

    Result extensionResult = new Result(
        resultString,
        null, // no natural byte representation for these barcodes
        new ResultPoint[] { new ResultPoint((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowNumber),
            new ResultPoint(end, rowNumber) },
        BarcodeFormat.UPC_EAN_EXTENSION);
    if (extensionData != null) {
      extensionResult.putAllMetadata(extensionData);
    }
    return extensionResult;
  }

}

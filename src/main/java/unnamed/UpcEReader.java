package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends UpcEanBaseReader {
    
    /**
     * The guard pattern that marks the end of a UPC-E barcode.
     */
    public static final int[] ENDING_PATTERN = {1, 1, 1, 1, 1, 1};

    // Parities of the six middle digits as bitmasks (a set bit means the digit
    // used its G pattern), one row per number system (0 and 1). The index of the
    // matching entry is the check digit.
    public static final int[][] PARITY_PATTERNS = {
      {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A},
    };

    /**
     * Shared by every decodeMiddle call to avoid allocating, so one reader must not decode two
     * rows at the same time.
     */
    public final int[] decodeMiddleCounters;

    public UpcEReader() {
      decodeMiddleCounters = new int[4];
    }

    @Override
    public int decodeMiddle(BitArray row, 
                               int[] startRange, 
                               StringBuilder result) throws NotFoundException {
      int[] counters = decodeMiddleCounters;
      counters[0] = 0;
      counters[1] = 0;
      counters[2] = 0;
      counters[3] = 0;
      int end = row.getSize();
      int rowOffset = startRange[1];

      int lgPatternFound = 0;

      // Reads at most six digits and stops early if the offset passes the end of the row.
      for (int x = 0; x < 6 && rowOffset < end; x++) {
        int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
        // Matches at index 10 or above are G-pattern variants of digit bestMatch - 10, so the
        // remainder is the digit itself.
        result.append((char) ('0' + bestMatch % 10));
        for (int counter : counters) {
          rowOffset += counter;
        }
        if (bestMatch >= 10) {
          // The first digit sets bit 5, so the mask reads left to right: parities G G G L L L give
          // 0x38, which is number system 0 with check digit 0.
          lgPatternFound |= 1 << (5 - x);
        }
      }

      // Throws NotFoundException when the mask matches no entry.
      determineNumSysAndCheck(result, lgPatternFound);

      return rowOffset;
    }

    @Override
    public int[] findEndGuard(BitArray row, int rowOffset) throws NotFoundException {
        return findGuardPattern(row, rowOffset, true, ENDING_PATTERN);
    }

    @Override
    public boolean validateChecksum(String s) throws FormatException {
      // The check digit is verified on the expanded UPC-A form.
      return super.validateChecksum(convertUPCEtoUPCA(s));
    }

    /**
     * Prepends the number system digit and appends the check digit that the
     * parity pattern of the middle digits encodes.
     */
    public static void determineNumSysAndCheck(StringBuilder resultString,
                                                int lgPatternFound) throws NotFoundException {
      for (int numSys = 0; numSys <= 1; numSys++) {
        for (int d = 0; d < 10; d++) {
          if (lgPatternFound == PARITY_PATTERNS[numSys][d]) {
            // Inserting at index 0 puts the number system first, ahead of the six digits.
            resultString.insert(0, (char) ('0' + numSys));
            resultString.append((char) ('0' + d));
            return;
          }
        }
      }
      throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
      return BarcodeFormat.UPC_E;
    }

    /**
     * <p>Expands a UPC-E value back into its full, equivalent UPC-A code value.</p>
     *
     * @param upcE UPC-E code as string of digits
     * @return equivalent UPC-A code as string of digits
     */
    public static String convertUPCEtoUPCA(String upcE) {
      // Expects at least 7 characters: the number system, then six digits, with an optional check
      // digit at index 7. For example, "0123456" expands to "01234500006". A shorter string makes
      // getChars throw.
      char[] upceChars = new char[6];
      upcE.getChars(1, 7, upceChars, 0);
      StringBuilder result = new StringBuilder(12);
      result.append(upcE.charAt(0));
      char lastChar = upceChars[5];
      switch (lastChar) {
        case '0':
        case '1':
        case '2':
          result.append(upceChars, 0, 2);
          result.append(lastChar);
          result.append("0000");
          result.append(upceChars, 2, 3);
          break;
        case '3':
          result.append(upceChars, 0, 3);
          result.append("00000");
          result.append(upceChars, 3, 2);
          break;
        case '4':
          result.append(upceChars, 0, 4);
          result.append("00000");
          result.append(upceChars[4]);
          break;
        default:
          result.append(upceChars, 0, 5);
          result.append("0000");
          result.append(lastChar);
          break;
      }
      // Only append check digit in conversion if supplied
      if (upcE.length() >= 8) {
          result.append(upcE.charAt(7));
      }
      return result.toString();
    }

}

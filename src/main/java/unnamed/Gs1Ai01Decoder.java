/*
 * Decodes the GS1 AI 01 field. It writes "(01)", reads a numeric value from the 4 bits at bit 4,
 * lets appendDigits add digits from bit 8, and then decodeAll continues general decoding from bit
 * 48.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Decoder for Application identifier 01 - GTIN: Global Trade Item Number
 */
public final class Gs1Ai01Decoder extends Gs1BarcodeEncoder {

  public static final int SEGMENT_SIZE = 4;

  public Gs1Ai01Decoder(BitArray information) {
    super(information);
  }

  @Override
  public String parseInformation() throws NotFoundException, FormatException {

    StringBuilder buf = new StringBuilder();

    buf.append("(01)");
    // Marks where the digits start inside buf for appendDigits.
    int initialPosition = buf.length();
    buf.append(getDecoder().extractNumericValue(SEGMENT_SIZE, SEGMENT_SIZE));

    appendDigits(buf, 8, initialPosition);

    return getDecoder().decodeAll(buf, 48);
  }

}

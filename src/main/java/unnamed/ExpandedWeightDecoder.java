/*
 * Decodes an 84-bit layout into bracketed text: a compressed number from bit 8, a 20-bit padded
 * weight from bit 48 and a 16-bit date from bit 68, ending exactly at bit 84. The overrides split
 * a raw weight value into the digit written after weightAi and the number kept.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import com.google.zxing.NotFoundException;

public final class ExpandedWeightDecoder extends ZeroPaddedWriter {

  public static final int HEADER_OFFSET = 8;
  public static final int WEIGHT_BIT_LENGTH = 20;
  public static final int DATE_BIT_LENGTH = 16;

  public final String weightAi;
  public final String dateAi;

  public ExpandedWeightDecoder(BitArray information, String weightAi, String dateAi) {
    super(information);
    this.dateAi = dateAi;
    this.weightAi = weightAi;
  }

  @Override
  public String parseInformation() throws NotFoundException {
    if (getInformation().getSize() != 84) {
      throw NotFoundException.getNotFoundInstance();
    }
    StringBuilder buff = new StringBuilder();

    appendCompressedNumber(buff, HEADER_OFFSET);
    appendPadded(buff, 48, WEIGHT_BIT_LENGTH);
    appendExpiryDate(buff, 68);

    return buff.toString();
  }

  @Override
  public void appendValue(StringBuilder buffer, int value) {
    buffer.append('(');
    buffer.append(weightAi);
    // Example: value 312345 writes "(" + weightAi + "3)", and computeNumber keeps 12345.
    buffer.append(value / 100000);
    buffer.append(')');
  }

  @Override
  public int computeNumber(int field) {
    return field % 100000;
  }

  private void appendExpiryDate(StringBuilder buff, int bitOffset) {
    int expiryDate = getFieldDecoder().extractNumericValue(bitOffset, DATE_BIT_LENGTH);
    // no date is appended for this reserved value
    if (expiryDate == 38400) {
      return;
    }
    buff.append('(');
    buff.append(dateAi);
    buff.append(')');

    // The date packs day + 32 * (month - 1 + 12 * year); e.g. 1000 gives day 8, month 8, year 2
    // and appends 020808, each part padded to two digits.
    int day = expiryDate % 32;
    expiryDate /= 32;
    int month = expiryDate % 12 + 1;
    expiryDate /= 12;
    int year = expiryDate;

    if (year / 10 == 0) {
      buff.append('0');
    }
    buff.append(year);
    if (month / 10 == 0) {
      buff.append('0');
    }
    buff.append(month);
    if (day / 10 == 0) {
      buff.append('0');
    }
    buff.append(day);
  }

}

/*
 * Decodes a GS1 bit field for the 393x application identifier into readable text. After checking
 * there are at least 48 bits, it writes the compressed GTIN, then "(393" plus a 2-bit last digit
 * and a closing parenthesis. It then adds a three-digit value from the 10 bits at 50, and finally
 * the general-purpose field decoded from bit 60 onward.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class AI01393xDecoder extends Gs1BarcodeEncoder {

    public static final int HEADER_SIZE = 8;
    public static final int LAST_DIGIT_SIZE = 2;
    public static final int FIRST_THREE_DIGITS_SIZE = 10;

    public AI01393xDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String parseInformation() throws NotFoundException, FormatException {
        if (getBits().getSize() < 48) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buf = new StringBuilder();

        encodeCompressedGtin(buf, HEADER_SIZE);

        int lastAIdigit =
                getGeneralDecoder().decodeNumeric(48, LAST_DIGIT_SIZE);
        buf.append("(393").append(lastAIdigit).append(')');

        int firstThreeDigits =
                getGeneralDecoder().decodeNumeric(50,
                        FIRST_THREE_DIGITS_SIZE);
        // Pad to three digits with leading zeros
        if (firstThreeDigits / 100 == 0) {
            buf.append('0');
        }
        // Worked padding: 7 passes both checks and becomes "007", 42 passes only this one and
        // becomes "042", and 123 gets no zeros.
        if (firstThreeDigits / 10 == 0) {
            buf.append('0');
        }
        buf.append(firstThreeDigits);

        DecodedInformation generalInformation = getGeneralDecoder().decodeGeneralField(
                60, null);
        buf.append(generalInformation.getNewString());

        return buf.toString();
    }
}

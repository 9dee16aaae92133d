/*
 * Turns a bit stream into the text of an AI 392x element: encodeExpandedRegex first writes into
 * the builder with the 8-bit header size, then the AI with its final digit (read at offset 48 with
 * size 2) and the field decoded from offset 50 are appended.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Decodes AI (392[0-3]) data
 *
 */
public final class Ai392Decoder extends Gs1BarcodeEncoder
{
    public static final int HEADER_SIZE = 8;
    public static final int LAST_DIGIT_SIZE = 2;

    public Ai392Decoder(BitArray bitArray)
    {
        super(bitArray);
    }

    @Override
    public String parseInformation() throws NotFoundException, FormatException
    {
        // Streams under 48 bits are rejected as not found.
        if (super.getBits().getSize() < 48)
        {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder stringBuilder = new StringBuilder();
        encodeExpandedRegex(stringBuilder, 8);
        int lastDigit = super.getGeneralDecoder().readNumericValue(48, 2);
        stringBuilder.append("(392");
        stringBuilder.append(lastDigit);
        stringBuilder.append(')');
        stringBuilder.append(super.getGeneralDecoder().decodeField(50, null).getDecodedString());
        return stringBuilder.toString();
    }
}

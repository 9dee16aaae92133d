/*
 * Decodes a fixed 60-bit field into a string: a header comes first, then a zero-padded part, and
 * both are written by helpers inherited from ZeroPaddedWriter.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import com.google.zxing.NotFoundException;

public abstract class AbstractNumericDecoder extends ZeroPaddedWriter
{
    public static final int FIELD_LENGTH = 15;
    public static final int HEADER_LENGTH = 5;

    public AbstractNumericDecoder(BitArray bits)
    {
        super(bits);
    }

    @Override
    public String parseInformation() throws NotFoundException
    {
        // Any input that is not exactly 60 bits is rejected. The literals 5 and 15 passed below
        // equal HEADER_LENGTH and FIELD_LENGTH.
        if (this.getBits().getSize() != 60)
        {
            throw NotFoundException.getNotFoundInstance();
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            this.appendHeader(builder, 5);
            this.appendPadded(builder, 45, 15);
            return builder.toString();
        }
    }
}

/*
 * Splits numeric codes at 10000: lower codes get "(3202)" and stay as they are, while higher ones
 * get "(3203)" and lose 10000, so 12345 becomes 2345.
 */
package unnamed;
import com.google.zxing.common.BitArray;

public final class OffsetCodeFormatter extends AbstractNumericDecoder {

    public OffsetCodeFormatter(BitArray bits) {
        super(bits);
    }

    @Override
    public void appendCodeIdentifier(StringBuilder buf, int code) {
        if (code < 10000) {
            buf.append("(3202)");
        } else {
            buf.append("(3203)");
        }
    }

    @Override
    public int normalizeCode(int code) {
        if (code < 10000) {
            return code;
        } else {
            return code - 10000;
        }
    }
}

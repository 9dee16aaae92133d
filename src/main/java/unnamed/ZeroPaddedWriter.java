/*
 * This appends a numeric value read from a bit range, formatted by the subclass, followed by a
 * number derived from it. The derived number is left-padded with zeros to six digits.
 */
package unnamed;
import com.google.zxing.common.BitArray;

public abstract class ZeroPaddedWriter extends Gs1BarcodeEncoder {

    public ZeroPaddedWriter(BitArray bitsExpr) {
        super(bitsExpr);
    }

    public final void appendPadded(StringBuilder buffer, int beginOffset, int rangeLength) {
        int sample = getDecoder().extractNumericValue(beginOffset, rangeLength);
        appendValue(buffer, sample);

        int checksum = computeNumber(sample);
        // 不足六位时在前面补零
        int start = 100000;
        // The loop checks 100000 down to 10. For a result of 42, it adds four zeros to give
        // "000042"; 0 gives "000000"; values of six or more digits get no padding.
        for (int i = 0; i < 5; ++i) {
            if (checksum / start == 0) {
                buffer.append('0');
            }
            start /= 10;
        }
        buffer.append(checksum);
    }

    public abstract int computeNumber(int numValue);

    public abstract void appendValue(StringBuilder buffer, int numValue);
}

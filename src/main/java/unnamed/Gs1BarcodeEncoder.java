/*
 * Builds a GS1 GTIN string from bits in a BitArray: "(01)", a fixed '9', twelve decoded digits and
 * a check digit. appendDigits reads four 10-bit numeric fields through the general decoder and
 * zero-pads each to three digits. appendCheckDigit then computes a mod-10 digit over the 13 digits
 * starting at the '9'.
 */
package unnamed;
import com.google.zxing.common.BitArray;

public abstract class Gs1BarcodeEncoder extends BitStreamDecoder {
    public final static int BARCODE_LENGTH = 40;

    public Gs1BarcodeEncoder(final BitArray newInformation) {
        super(newInformation);
    }

    /**
     * Appends the mod-10 check digit of the 13 digits starting at currentOffset.
     */
    public static void appendCheckDigit(final StringBuilder buff, final int currentOffset) {
        int checkDigit = 0;

        for (int i = 0; i < 13; i++) {
            final int digit = buff.charAt(i + currentOffset) - '0';
            // Even positions are weighted 3 and odd positions 1. For example, '9' followed by
            // twelve zeros sums to 27, and 10 - 7 gives check digit 3.
            checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
        }

        checkDigit = 10 - checkDigit % 10;
        // A sum that is a multiple of 10 gives 10 here, which becomes 0.
        if (checkDigit == 10) {
            checkDigit = 0;
        }

        buff.append(checkDigit);
    }

    /**
     * Appends "(01)9" followed by the decoded digits and check digit.
     */
    public final void appendGtinPrefix(final StringBuilder buff, final int gtinDataStartPos) {
        buff.append("(01)");

        // Records where the '9' sits so the check digit covers it plus the twelve decoded digits.
        final int initialGtinPosition = buff.length();
        buff.append('9');

        appendDigits(buff, gtinDataStartPos, initialGtinPosition);
    }

    /**
     * Appends four zero-padded three-digit blocks read from 10-bit fields, then the check digit.
     */
    public final void appendDigits(final StringBuilder buff, final int gtinDataStartPos,
                                      final int initialGtinPosition) {
        for (int i = 0; i < 4; ++i) {
            final int currentBlock = getGeneralDecoder().decodeNumeric(gtinDataStartPos + 10 * i, 10);
            // Pads values below 100 and below 10, so 7 becomes "007" and 42 becomes "042".
            if (currentBlock / 100 == 0) {
                buff.append('0');
            }

            if (currentBlock / 10 == 0) {
                buff.append('0');
            }

            buff.append(currentBlock);
        }

        appendCheckDigit(buff, initialGtinPosition);
    }
}

/*
 * Picks a concrete field decoder by reading the method bits at the start of a BitArray. It gives
 * each subclass the bit array and a GeneralFieldDecoder built over the same bits. Callers get an
 * instance from createDecoder and then call parseInformation, which each subclass implements to
 * turn the bits into text.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public abstract class BitStreamDecoder {

    public final BitArray bits;
    public final GeneralFieldDecoder generalDecoder;


    public BitStreamDecoder(BitArray bits) {
        this.bits = bits;
        generalDecoder = new GeneralFieldDecoder(bits);
    }

    /**
     * Tests run from the shortest prefix to the longest. Bit 1 set chooses Gs1Ai01Decoder;
     * otherwise bit 2 clear chooses NumericDecoder; otherwise values of growing width read from
     * position 1 are matched in turn. This method never reads bit 0.
     */
    public static BitStreamDecoder createDecoder(BitArray bits) {
        if (bits.get(1)) {
            return new Gs1Ai01Decoder(bits);
        } else {
            if (!bits.get(2)) {
                return new NumericDecoder(bits);
            }

            int fourBitEncodationMethod = GeneralFieldDecoder.extractNumericValue(bits, 1, 4);
            switch (fourBitEncodationMethod) {
                case 4:
                    return new TagFormatter(bits);

                case 5:
                    return new OffsetCodeFormatter(bits);
            }

            int sixBitEncodationMethod = GeneralFieldDecoder.extractNumericValue(bits, 1, 5);
            switch (sixBitEncodationMethod) {

                case 12:
                    return new Ai392Decoder(bits);

                case 13:
                    return new AI01393xDecoder(bits);
            }

            // Values 56 to 63 share one decoder class: even values pass "310" and odd values
            // "320", and each step of two adds 2 to the second argument, so 58 gives "310","13"
            // and 63 gives "320","17".
            int sevenBitEncodationMethod = GeneralFieldDecoder.extractNumericValue(bits, 1, 7);
            switch (sevenBitEncodationMethod) {

                case 56:
                    return new ExpandedWeightDecoder(bits, "310", "11");

                case 57:
                    return new ExpandedWeightDecoder(bits, "320", "11");

                case 58:
                    return new ExpandedWeightDecoder(bits, "310", "13");

                case 59:
                    return new ExpandedWeightDecoder(bits, "320", "13");

                case 60:
                    return new ExpandedWeightDecoder(bits, "310", "15");

                case 61:
                    return new ExpandedWeightDecoder(bits, "320", "15");

                case 62:
                    return new ExpandedWeightDecoder(bits, "310", "17");

                case 63:
                    return new ExpandedWeightDecoder(bits, "320", "17");
            }

            // Reached when no width matched, for example a four-bit value other than 4 or 5 whose
            // longer reads also miss every case.
            throw new IllegalStateException("unknown decoder: " + bits);
        }
    }

    public abstract String parseInformation() throws NotFoundException, FormatException;

    public final GeneralFieldDecoder getGeneralDecoder() {
        return generalDecoder;
    }

    public final BitArray getBits() {
        return bits;
    }
}

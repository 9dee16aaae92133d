/*
 * A token that holds two digits at a position, each from 0 to 10, where 10 marks a blank digit.
 * The constructor rejects anything outside that range with a FormatException.
 */
package unnamed;

import com.google.zxing.FormatException;

public final class DigitPairMode extends BaseToken {

    public static final int MAX_DIGIT = 10;

    public final int tens;
    public final int ones;

    public DigitPairMode(int position, int tens, int ones) throws FormatException {
        super(position);
        if (tens < 0 || tens > MAX_DIGIT || ones < 0 || ones > MAX_DIGIT) {
            throw FormatException.getFormatInstance();
        }
        this.tens = tens;
        this.ones = ones;
    }

    public int getTens() {
        return tens;
    }

    public int getOnes() {
        return ones;
    }

    public int toValue() {
        // For example tens 3 and ones 7 give 37; a blank tens of 10 with ones 0 gives 100, so
        // check isPlaceholder first.
        return tens * 10 + ones;
    }

    public boolean isPlaceholder(){
        return tens == 10 || ones == 10;
    }

    public boolean isTensBlank() {
        return tens == 10;
    }

    public boolean isOnesBlank() {
        return ones == 10;
    }
}

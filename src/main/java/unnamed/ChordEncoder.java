/*
 * Writes the key values from a list of ParamKey pairs into one BitArray, twelve bits per value
 * with the highest bit first, one value after another.
 */
package unnamed;
import com.google.zxing.common.BitArray;

import java.util.List;

public final class ChordEncoder {

    public static BitArray encode(List<ParamKey> paramKeyList) {
        // The count of 12-bit groups is one for the first entry plus two per later entry, less one
        // if the last entry has no second key. For three entries ending in a null second key that
        // is 3*2-1-1 = 4 groups, or 48 bits.
        int accidentalBitCount = paramKeyList.size() * 2 - 1;
        if (paramKeyList.get(paramKeyList.size() - 1).getKeySecond() == null) {
            accidentalBitCount--;
        }
        BitArray bitArray = new BitArray(12 * accidentalBitCount);
        // bit position shared by all keys, 12 bits each, highest bit first
        int e = 0;
        // The first entry contributes only its second key; its first key is never written.
        int fistKey = paramKeyList.get(0).getKeySecond().getValue();
        for (int i = 11; i >= 0; --i, ++e) {
            int mask = 1 << i;
            if ((fistKey & mask) != 0) {
                bitArray.set(e);
            }
        }
        for (int i = 1; i < paramKeyList.size(); i++) {
            ParamKey keyPair = paramKeyList.get(i);
            fistKey = keyPair.getKeyFirst().getValue();
            for (int j = 11; j >= 0; --j, ++e) {
                int mask = 1 << j;
                if (0 != (fistKey & mask)) {
                    bitArray.set(e);
                }
            }
            if (keyPair.getKeySecond() != null) {
                int secondKey = keyPair.getKeySecond().getValue();
                for (int j = 11; j >= 0; --j, ++e) {
                    int mask = 1 << j;
                    if (0 != (secondKey & mask)){
                        bitArray.set(e);
                    }
                }
            }

        }
        return bitArray;
    }
}

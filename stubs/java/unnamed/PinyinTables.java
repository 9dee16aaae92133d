// Stand-in for the data tables of the small pinyin library that unnamed.PinyinHelper comes from: the
// syllable names, the bit masks and the per-character codes of the blocks PinyinBlock0..2. The original
// ships them as precomputed arrays; here they are built once, at class load, from pinyin4j
// (com.belerweb:pinyin4j, a served package), in the layout PinyinHelper.decodeIndex reads.
package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PinyinTables {
    /** Characters per block: PinyinHelper splits the offsets from '一' into blocks of 7000. */
    static final int BLOCK_SIZE = 7000;

    /** masks[i] selects bit i of a byte of a block's index array. */
    public static final byte[] masks = {1, 2, 4, 8, 16, 32, 64, (byte) 128};

    /** Upper-case syllables without tones (ü as V); code 0, the empty name, means "no pinyin". */
    public static final String[] names;

    /** The code of each character from '一' (offset 0) to the end of the last block. */
    private static final short[] codes = new short[3 * BLOCK_SIZE];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> table = new ArrayList<>();
        Map<String, Short> byName = new HashMap<>();
        table.add("");
        for (int offset = 0; offset <= '\u9fa5' - '一'; offset++) {
            String[] readings;
            try {
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray((char) ('一' + offset), format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings == null || readings.length == 0) {
                continue;
            }
            // A character with several readings takes its first (most common) one.
            Short code = byName.get(readings[0]);
            if (code == null) {
                code = (short) table.size();
                byName.put(readings[0], code);
                table.add(readings[0]);
            }
            codes[offset] = code;
        }
        names = table.toArray(new String[0]);
    }

    private PinyinTables() {
    }

    /**
     * The two arrays of block n: [0] the packed 9th bits (one bit per character), [1] the low 8 bits.
     */
    static byte[][] block(int n) {
        byte[] index = new byte[BLOCK_SIZE / 8 + 1];
        byte[] low = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            short code = codes[n * BLOCK_SIZE + i];
            low[i] = (byte) (code & 255);
            if ((code & 256) != 0) {
                index[i / 8] |= masks[i % 8];
            }
        }
        return new byte[][] {index, low};
    }
}

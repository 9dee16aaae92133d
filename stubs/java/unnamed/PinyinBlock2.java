// Stand-in for a data block of the pinyin library that unnamed.PinyinHelper comes from: the codes of the
// characters at offsets 14000 to 20999 from '一', built from pinyin4j by PinyinTables.
package unnamed;

public final class PinyinBlock2 {
    private static final byte[][] BLOCK = PinyinTables.block(2);

    /** The 9th bit of each code, one bit per character. */
    public static final byte[] index = BLOCK[0];

    /** The low 8 bits of each code. */
    public static final byte[] format = BLOCK[1];

    private PinyinBlock2() {
    }
}

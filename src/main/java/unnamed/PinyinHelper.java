/*
 * Converts Chinese characters and strings to pinyin using shared static state: a list of
 * dictionaries, a keyword index built from them, and a selector. add and init replace all three
 * together, and toPinyin(String) reads them, so init or add must run before dictionary-based
 * conversion. Single characters are looked up in three packed blocks that each store a 9-bit index
 * per character.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PinyinHelper {

    public static List<PinyinSource> dictionaries = null;
    public static KeywordSet index = null;
    public static ItemSelector format = null;
 
    public static void add(PinyinSource dict) {
        // A null or empty dictionary is ignored. Otherwise the current dictionaries are copied
        // into a new config, the dictionary is appended unless already present, and the result is
        // installed.
        if(dict != null && dict.words() != null && dict.words().size() != 0) {
            List source = dictionaries;
            PinyinConfig conf = (new PinyinConfig(source)).with(dict);
            init(conf);
        }
    }

    public static int getPinyinIndex(char c) {
        // The offset is counted from U+4E00, in blocks of 7000 characters, so offset 7005 reads
        // entry 5 of the second block.
        int unicode = c - '一';
        if(unicode >= 0 && unicode < 7000) {
            return decodeIndex(PinyinBlock0.index, PinyinBlock0.format, unicode);
        } else if(7000 <= unicode && unicode < 14000) {
            return decodeIndex(PinyinBlock1.index, PinyinBlock1.format, unicode - 7000);
        } else {
            return decodeIndex(PinyinBlock2.index, PinyinBlock2.format, unicode - 14000);
        }
    }

    /*
     * 初始化方法
     */
    public static void init(PinyinConfig output) {
        // A null config clears all state, while an invalid config is silently ignored and leaves
        // the previous state in place.
        if(output == null) {
        	dictionaries = null;
        	index = null;
        	format = null;
            return;
        } else if(!output.isValid()) {
            return;
        } else {
        	dictionaries = Collections.unmodifiableList(output.getDictionaries());
        	index = KeywordUtil.buildKeywords(output.getDictionaries());
        	format = output.getFormat();
        }
    }

    // 判断是否是汉字
    public static boolean isChinese(char input) {
        // Because && binds tighter than ||, U+3007 counts as Chinese without any index check.
        return '一' <= input && input <= '\u9fa5' && getPinyinIndex(input) > 0 || '\u3007' == input;
    }

    // 创建新配置对象
    public static PinyinConfig newConfig() {
        return new PinyinConfig(null);
    }

    // 根据词典和分隔符将字符串转换成拼音
    public static String toPinyin(String input, String separator) {
        return PinyinUtils.convertToPinyin(input, index, dictionaries, separator, format);
    }

    // 将单个字符转成拼音或字符串
    public static String toPinyin(char input) {
        if(isChinese(input)) {
            return input == '\u3007'? "LING": PinyinTables.names[getPinyinIndex(input)];
        } else {
            return String.valueOf(input);
        }
    }

    public static short decodeIndex(byte[] index, byte[] freq, int offset) {
        // The low eight bits come from freq[offset] and the ninth from one bit in index; for
        // offset 10 that is bit position 2 of index[1], tested with masks[2], so results reach up
        // to 511.
        int byteIndex = offset / 8;
        int bitIndex = offset % 8;
        short v = (short)(freq[offset] & 255);
        return (index[byteIndex] & PinyinTables.masks[bitIndex]) != 0? (short)(v | 256): v;
    }

    public static final class PinyinConfig {
        public List<PinyinSource> dictionaries;
        public ItemSelector format;

        public List<PinyinSource> getDictionaries() {
            return this.dictionaries;
        }

        public ItemSelector getFormat() {
            return this.format;
        }

        public boolean isValid() {
            return this.getDictionaries() != null && this.getFormat() != null;
        }

        public PinyinConfig(List output) {
            if(output != null) {
                this.dictionaries = new ArrayList(output);
            }

            // Every new config gets a NonOverlapSelector, so isValid then depends only on the
            // dictionaries being non-null.
            this.format = new NonOverlapSelector();
        }

        public PinyinConfig with(PinyinSource dict) {
            if(dict != null) {
                if(this.dictionaries == null) {
                    this.dictionaries = new ArrayList();
                    this.dictionaries.add(dict);
                } else if(!this.dictionaries.contains(dict)) {
                    this.dictionaries.add(dict);
                }
            }

            return this;
        }
    }
}

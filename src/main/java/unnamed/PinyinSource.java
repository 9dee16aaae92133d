package unnamed;

import java.util.Set;

/**
 * A dictionary of pinyin for words whose reading differs from their characters' usual one.
 */
public interface PinyinSource {
    /**
     * @return the words that this dictionary knows
     */
    Set<String> words();

    /**
     * @return the pinyin of each character of the word
     */
    String[] toPinyin(String word);
}

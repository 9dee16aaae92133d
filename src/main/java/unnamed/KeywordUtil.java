/*
 * Merges the word lists of several PinyinSource objects into one sorted KeywordSet without
 * duplicates, skipping null sources and null word lists.
 */
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 关键词util
 *
 */
public final class KeywordUtil {

    /**
     * build keywords
     * @param pinyin keyword sources
     * @return set
     */
    public static KeywordSet buildKeywords(List<PinyinSource> pinyin) {
        Set<String> keywords = new TreeSet<String>();
        KeywordSet.KeywordSetBuilder keywordSetBuilder = KeywordSet.builder();
        if (pinyin != null) {
            // 先汇总所有关键词（去重并排序）
            for (PinyinSource source : pinyin) {
                if (source == null || source.words() == null) {
                    continue;
                }
                keywords.addAll(source.words());
            }

            if (keywords.size() > 0) {
                for (String word : keywords) {
                    keywordSetBuilder.addKeyword(word);
                }
                return keywordSetBuilder.build();
            }
        }
        // Reached when the input list is null or no source contributed a word, so callers get null
        // rather than an empty set.
        return null;
    }
}

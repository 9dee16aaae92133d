/*
 * Turns a string into pinyin joined by a separator. Without a keyword set or item selector, each
 * character is converted on its own. Otherwise, the keyword matches found in the text are
 * converted as whole words through the dictionary sources, and the characters outside them one at
 * a time. MatchStartComparator sorts the matches by start, so the scan can walk them in step with
 * the text offset.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PinyinUtils {

    public static final MatchStartComparator matchOrder = new MatchStartComparator();

    /**
     * Orders by start ascending, and at equal starts puts the longer match first. Start 2 size 3
     * comes before start 2 size 1, which comes before start 4.
     */
    public static final class MatchStartComparator implements Comparator<KeywordEntry> {
        @Override
        public int compare(KeywordEntry first, KeywordEntry second) {
            if (first.getStart() == second.getStart()) {
                if (first.size() < second.size()) {
                    return 1;
                } else if (first.size() == second.size()) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (first.getStart() < second.getStart()) {
                    return -1;
                } else if (first.getStart() == second.getStart()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * The first non-null source whose word set holds the word gives the result. When none holds
     * it, or the list is null, an IllegalArgumentException is thrown.
     */
    public static String[] toPinyinFromDict(String word, List<PinyinSource> pinyinSources) {
        if (pinyinSources != null) {
            for (PinyinSource pinyinSource : pinyinSources) {
                if (pinyinSource != null && pinyinSource.words() != null
                        && pinyinSource.words().contains(word)) {
                    return pinyinSource.toPinyin(word);
                }
            }
        }
        throw new IllegalArgumentException("No pinyin dict contains word: " + word);
    }

    public static String convertToPinyin(String string, KeywordSet keywordSet,
                                         List<PinyinSource> pinyinSources, String split, ItemSelector itemSelector) {
        // Null and empty strings come back unchanged.
        if (string == null || string.length() == 0) {
            return string;
        }
        if (keywordSet == null || itemSelector == null) {
            // Fallback: a separator goes between characters but not after the last. "ab" with "-"
            // gives the pinyin of a, then "-", then the pinyin of b.
            StringBuffer buff = new StringBuffer();
            for (int a = 0; a < string.length(); a++) {
                buff.append(PinyinHelper.toPinyin(string.charAt(a)));
                if (a != string.length() - 1) {
                    buff.append(split);
                }
            }
            return buff.toString();
        } else {
            List<KeywordEntry> tagsIn = itemSelector.select(keywordSet.parseText(string));
            // After sorting, a match is used only when the scan offset equals its start. tagIndex
            // moves on only when a match is used.
            Collections.sort(tagsIn, PinyinUtils.matchOrder);
            StringBuffer pinyinBuffer = new StringBuffer();

            int offset = 0;
            int tagIndex = 0;

            while (offset < string.length()) {
                if (tagIndex < tagsIn.size() && offset == tagsIn.get(tagIndex).getStart()) {
                    String[] pinyins = toPinyinFromDict(tagsIn.get(tagIndex).getKeyword(), pinyinSources);
                    for (int b = 0; b < pinyins.length; b++) {
                        // Dictionary pinyin is upper-cased here, while single-character pinyin is
                        // appended without any case change.
                        pinyinBuffer.append(pinyins[b].toUpperCase());
                        if (b != pinyins.length - 1) {
                            pinyinBuffer.append(split);
                        }
                    }

                    // Skips the whole matched span, so its characters are not converted again one
                    // by one.
                    offset += tagsIn.get(tagIndex).size();
                    tagIndex++;
                } else {
                    pinyinBuffer.append(PinyinHelper.toPinyin(string.charAt(offset)));
                    offset++;
                }

                // A separator goes between units but not at the end. "ABC" with a match "BC" at
                // start 1 and split " " gives the pinyin of A, a space, then the dictionary pinyin
                // of B and C joined by a space.
                if (offset != string.length()) {
                    pinyinBuffer.append(split);
                }
            }

            return pinyinBuffer.toString();
        }
    }

}

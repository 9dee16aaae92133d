/*
 * Keeps only those keyword entries that do not overlap an earlier kept entry, after sorting them
 * with the match-start comparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选择不重叠的匹配项
 */
public final class NonOverlapSelector implements ItemSelector {
    public static final PinyinUtils.MatchStartComparator COMPARATOR = new PinyinUtils.MatchStartComparator();

    @Override
    public List<KeywordEntry> select(Collection<KeywordEntry> items) {
        if (items == null) {
            return null;
        }

        List<KeywordEntry> target = new ArrayList<>(items);
        Collections.sort(target, COMPARATOR);

        // max is the end of the last kept entry. For entries [0,2], [1,3] and [3,5], the first is
        // kept (max 2), [1,3] is dropped because 1 <= 2, and [3,5] is kept.
        int max = -1;
        Set<KeywordEntry> unSelected = new TreeSet<>();
        for (KeywordEntry i : target) {
            if (i.getStart() <= max || i.getEnd() <= max) {
                unSelected.add(i);
            } else {
                max = i.getEnd();
            }
        }

        target.removeAll(unSelected);
        return target;
    }
}

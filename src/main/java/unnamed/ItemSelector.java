/*
 * Filters a KeywordEntry collection down to a list; the criteria are left to each implementation.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface ItemSelector {
    /**
     * 选择符合条件的词
     */
    List<KeywordEntry> select(Collection<KeywordEntry> items);
}

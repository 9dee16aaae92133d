/*
 * Entry ordered only by its long sortKey; name, createdTime and count play no part in compareTo.
 */
package unnamed;

public class SortableEntry implements Comparable {
    public String name;
    public long sortKey;
    public long createdTime;
    public int count;

    public SortableEntry(String name, long sorKey, String sortKeyString) {
        this.name = name;
        this.sortKey = sorKey;
        createdTime = System.currentTimeMillis();
        count = 1;
    }

    @Override
    public int compareTo(Object obj) {
        SortableEntry ent = (SortableEntry) obj;
        int cmp;

        // Uses comparisons instead of subtraction, which could overflow for longs far apart; for
        // example, sortKey 5 against 9 gives -1. Passing any other type fails the cast.
        if (sortKey == ent.sortKey) {
            cmp = 0;
        } else if (sortKey > ent.sortKey) {
            cmp = 1;
        } else {
            cmp = -1;
        }
        return cmp;
    }
}

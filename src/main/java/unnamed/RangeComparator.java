/*
 * Orders ranges largest first, then by smaller start; for example, sizes 5 and 3 compare as -2.
 */
package unnamed;

import java.util.Comparator;

public class RangeComparator implements Comparator<IntRange3> {
    @Override
    public int compare(IntRange3 r1, IntRange3 r2) {
        int k = r2.size() - r1.size();
        return k == 0 ? r1.getStart() - r2.getStart() : k;
    }
}

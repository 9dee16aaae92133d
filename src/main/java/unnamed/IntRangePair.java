/*
 * An integer range held as a Pair's first and second, ordered so that ranges which overlap compare
 * as equal.
 */
package unnamed;

import android.annotation.TargetApi;
import android.util.Pair;

import androidx.annotation.NonNull;

@TargetApi(5)
public class IntRangePair extends android.util.Pair<Integer, Integer>
    implements Comparable<IntRangePair> {
    public IntRangePair(Integer first, Integer second) {
        super(first, second);
    }

    /**
     * Example: [1,3] against [5,8] gives -1, [9,9] gives 1, and [4,6] gives 0. A null bound throws
     * on unboxing.
     */
    @Override
    public int compareTo(@NonNull IntRangePair o) {
        // 无交集情况
        if (this.second < o.first) {
            // 小于
            return -1;
        }

        if (this.first > o.second) {
            // 大于
            return 1;
        }
        // 其他有交集情况当成相等
        return 0;
    }
}

/*
 * Orders tasks by ascending actionType. Within equal types 4 and 5, the oldest createTime comes
 * first; within other equal types, the newest comes first.
 */
package unnamed;

import java.util.Comparator;

/**
 * 排序
 *
 */
public class SortItemComparator implements Comparator<ActionTask> {

    @Override
    public int compare(ActionTask left, ActionTask right) {
        int v1 = left.actionType;
        int v2 = right.actionType;
        if (v1 == v2) {
            if (v1 == 5 || v1 == 4) {
                return Long.compare(left.createTime, right.createTime);
            } else {
                return Long.compare(right.createTime, left.createTime);
            }
        } else {
            return v1 - v2;
        }
    }

}

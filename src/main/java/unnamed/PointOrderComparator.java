/*
 * Orders BookInfo4 items by shelfItemOrder, then by shelfItemOrderInFolder when those tie.
 */
package unnamed;

import java.util.Comparator;

public class PointOrderComparator implements Comparator<BookInfo4> {

    @Override
    public int compare(BookInfo4 a, BookInfo4 b) {
        // A null sorts before any item; two nulls are equal.
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }

        int verticalResult = 0;

        if (a.shelfItemOrder < b.shelfItemOrder) {
            verticalResult = -1;
        } else if (a.shelfItemOrder > b.shelfItemOrder) {
            verticalResult = 1;
        }

        // Example: shelf orders 2 and 2 tie, so in-folder orders 5 and 3 decide and the result is
        // positive.
        if (verticalResult == 0) {
            return Long.compare(a.shelfItemOrderInFolder, b.shelfItemOrderInFolder);
        }

        return verticalResult;
    }
}

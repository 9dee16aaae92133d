package unnamed;

import java.util.Comparator;

/**
 * Orders by shelfItemOrder, then by shelfItemOrderInFolder.
 */
public class PointOrderComparator implements Comparator<BookInfo4> {

    @Override
    public int compare(BookInfo4 a, BookInfo4 b) {
        // This never returns 0. A null on either side gives -1.
        if (a == null || b == null) {
            return -1;
        }

        int verticalResult = 0;

        if (a.shelfItemOrder < b.shelfItemOrder) {
            verticalResult = -1;
        } else if (a.shelfItemOrder > b.shelfItemOrder) {
            verticalResult = 1;
        }

        if (verticalResult == 0) {
            // Equal folder orders give 1, not 0.
            return a.shelfItemOrderInFolder >= b.shelfItemOrderInFolder ? 1 : -1;
        }

        return verticalResult;
    }
}

/*
 * Holds a list of SlideItem rows that is created on first add; the accessors treat a null list as
 * empty.
 */
package unnamed;

import java.util.ArrayList;

public class RowList {
    public ArrayList <SlideItem> rows;

    public void addChildren(SlideItem item) {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        rows.add(item);
    }

    public boolean isRowEmpty() {
        return rows == null || rows.isEmpty();
    }

    public int sizeRow() {
        return isRowEmpty() ? 0 : rows.size();
    }

    public SlideItem getRow(int index) {
        // Out-of-range indexes return null instead of throwing; e.g. with three rows, index 3 or
        // -1 gives null.
        return index < sizeRow() && index >= 0 && !isRowEmpty() ? rows.get(index) : null;
    }
}

/*
 * Holds one slot's fixed span (start to end) and grid position (row, column), plus a mutable index
 * that starts as NONE. computeIndex derives the index from the position, and matchesRow tests a
 * given index against this slot's row.
 */
package unnamed;

public final class GridSlot {
    public static final int NONE = -1;

    public final int start;
    public final int end;
    public final int row;
    public final int column;

    public int index = NONE;

    public GridSlot(int start, int end, int row, int column) {
        this.start = start;
        this.end = end;
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getEnd() {
        return end;
    }

    public int getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Span width; for example, start 4 and end 10 give 6.
     */
    public int getLength() {
        return end - start;
    }

    public boolean matchesCurrentIndex() {
        return matchesRow(index);
    }

    /**
     * The parameter shadows the field. NONE never matches; otherwise the row must equal (index %
     * 3) * 3, so index 5 gives 5 % 3 = 2 and matches only row 6.
     */
    public boolean matchesRow(int index) {
        return index != NONE && (row == (int) (index % 3) * 3);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Integer division groups columns in blocks of 30 and rows in blocks of 3; column 65 and row 7
     * give 65 / 30 * 3 + 7 / 3 = 6 + 2 = 8.
     */
    public void computeIndex() {
        index = (column / 30 * 3) + (row / 3);
    }

    @Override
    public String toString() {
        return index + "|" + column;
    }
}

/*
 * Holds a fixed set of byte rows that callers fill and then copy out as a two-dimensional array,
 * optionally with each row widened and repeated. The row cursor starts at -1, so nextRow must run
 * before getCurrentRow.
 */
package unnamed;

public final class MatrixBuffer {

    private final int rowCount;
    private final int cellSize;
    private final MatrixRow[] rows;

    private int currentRow;

    
    public MatrixBuffer(int rows, int cols) {
        this.rows = new MatrixRow[rows];
        for (int i = 0, length = this.rows.length; i < length; i++) {
            this.rows[i] = new MatrixRow((cols + 4) * 17 + 1);
        }
        this.cellSize = cols * 17;
        this.rowCount = rows;
        currentRow = -1;
    }

    public MatrixRow getCurrentRow() {
        return rows[currentRow];
    }

    /**
     *
     * @param row row of the cell
     * @param col colum of the cell
     */
    public void setCell(int row, int col, byte cell) {
        rows[col].set(row, cell);
    }

    public void nextRow() {
        currentRow++;
    }

    /**
     * Return a matrix.
     *
     * @see #getScaledMatrix(int, int)
     */
    public byte[][] getMatrix() {
        return getScaledMatrix(1, 1);
    }

    
    public byte[][] getScaledMatrix(int rowScale, int colScale) {
        byte[][] result = new byte[rowCount * colScale][cellSize * rowScale];
        for (int r = 0, length = rowCount * colScale; r < length; r++) {
            // Output is filled from the bottom up, and each source row fills colScale consecutive
            // output rows. With 2 rows and colScale 3, rows[0] lands in result[5..3] and rows[1]
            // lands in result[2..0].
            result[length-r-1] = rows[r / colScale].getScaledRow(rowScale);
        }
        return result;
    }
}

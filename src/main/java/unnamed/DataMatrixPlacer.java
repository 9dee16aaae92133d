/*
 * Places the bits of Data Matrix codewords into a rows by columns grid of modules. place walks the
 * grid in diagonal sweeps, alternately up-right and down-left, dropping each next codeword as an
 * eight-module Utah shape and using four fixed corner shapes at set points. placeModule wraps
 * coordinates that leave the grid and writes one bit with setModule into bits, stored row-major at
 * row * columns + column. bits starts all -1, so getBit reads false until place has run, and isSet
 * lets the sweeps skip anchor positions already filled.
 */
package unnamed;

import java.util.Arrays;

/**
 * 数据矩阵布局类，该类实现Data Matrix码字模块布局算法。
 */
public class DataMatrixPlacer {

    /**
     * 编码数据。
     */
    public final CharSequence codewords;

    /**
     * 持有码字矩阵的矩阵真值表，x1的表示模块得分配且是暗模块，x0表示的模块得分
     * 配且是亮模块，x-1表示的模块得不分配。
     */
    public final byte[] bits;

    /**
     * 持有码字矩阵每一行模块数。
     */
    public final int columns;

    /**
     * 持有码字矩阵每一列模块数。
     */
    public final int rows;

    /**
     * 创建数据矩阵布局对象。
     * 
     * @param codewords 编码数据
     * @param columns 码字矩阵的列数
     * @param rows 码字矩阵的行数
     */
    public DataMatrixPlacer(CharSequence codewords, int columns, int rows) {
        this.codewords = codewords;
        this.columns = columns;
        this.rows = rows;
        bits = new byte[columns * rows];
        Arrays.fill(bits, (byte) -1);
    }

    /**
     * 返回矩阵。
     * 
     * @return bits
     */
    public final byte[] getBits() {
        // Returns the live array, so changes by the caller show up in getBit.
        return bits;
    }

    /**
     * 返回宽度。
     * 
     * @return 宽度
     */
    public final int getWidth() {
        return columns;
    }

    /**
     * 返回高度。
     * 
     * @return 高度
     */
    public final int getHeight() {
        return rows;
    }

    /**
     * 返回指定位置的值是否为真。
     * 
     * @param column column
     * @param row row
     * @return <code>true</code> 如果指定位置值为真， <code>false</code>
     *         如果指定位置值为假。
     */
    public final boolean getBit(int column, int row) {
        return bits[row * columns + column] == 1;
    }

    /**
     * 模块布局。
     */
    public final void place() {
        // pad is the index of the next codeword; every shape placed, corner or Utah, uses pad++,
        // so codewords are consumed in order and must hold at least as many chars as shapes
        // placed.
        int pad = 0;
        int row = 4;
        int col = 0;

        do {
            // 检查四个特殊情况
            if ((row == rows) && (col == 0)) {
                placeCornerA(pad++);
            }
            // Corner B needs columns not a multiple of 4 and corner C needs columns % 8 == 4, so
            // at most one of them fires: 14 columns gives B, 12 gives C.
            if ((row == rows - 2) && (col == 0) && ((columns % 4) != 0)) {
                placeCornerB(pad++);
            }
            if ((row == rows - 2) && (col == 0) && (columns % 8 == 4)) {
                placeCornerC(pad++);
            }
            if ((row == rows + 4) && (col == 2) && ((columns % 8) == 0)) {
                placeCornerD(pad++);
            }

            // 向右上摆放模块
            do {
                // Shapes are anchored only inside the grid on unset modules; steps outside it just
                // advance.
                if ((row < rows) && (col >= 0) && !isSet(col, row)) {
                    placeUtahModule(row, col, pad++);
                }
                row -= 2;
                col += 2;
            } while (row >= 0 && (col < columns));
            // These shifts move to the start of the opposite sweep: in a large enough grid the
            // first up-right sweep anchors at (row 4, col 0), (2, 2) and (0, 4), stops at row -2,
            // col 6, and the down-left sweep starts from row -1, col 9.
            row += 1;
            col += 3;

            // 向左下摆放模块
            do {
                if ((row >= 0) && (col < columns) && !isSet(col, row)) {
                    placeUtahModule(row, col, pad++);
                }
                row += 2;
                col -= 2;
            } while ((row < rows) && (col >= 0));

            row += 3;
            col += 1;

            // 没有更多的模块摆放
            if ((row >= rows) && (col >= columns)) {
                break;
            }
        } while (true);

        // 纠正最右下的模块，如果没有分配
        if (!isSet(columns - 1, rows - 1)) {
            setModule(columns - 1, rows - 1, true);
            setModule(columns - 2, rows - 2, true);
        }
    }

    /**
     * 检查指定位置的模块是否已分配。
     * 
     * @param column column
     * @param row row
     * @return <code>true</code> 如果指定位置有分配给模块的值， false otherwise.
     */
    private boolean isSet(int column, int row) {
        // Both 0 and 1 count as assigned; only the initial -1 means free.
        return bits[row * columns + column] >= 0;
    }

    /**
     * 从右到左摆放角A要求的模块8b位编码数据到码字矩阵中。
     * 
     * @param pad 码字索引
     */
    private void placeCornerA(int pad) {
        // Corner shapes write all eight bits of codeword pad to fixed cells, mask 1 first, without
        // checking isSet.
        placeModule(rows - 1, 0, pad, 1);
        placeModule(rows - 1, 1, pad, 2);
        placeModule(rows - 1, 2, pad, 3);
        placeModule(0, columns - 2, pad, 4);
        placeModule(0, columns - 1, pad, 5);
        placeModule(1, columns - 1, pad, 6);
        placeModule(2, columns - 1, pad, 7);
        placeModule(3, columns - 1, pad, 8);
    }

    /**
     * 从右到左摆放角B要求的模块8b位编码数据到码字矩阵中。
     * 
     * @param pad 码字索引。
     */
    private void placeCornerB(int pad) {
        placeModule(rows - 3, 0, pad, 1);
        placeModule(rows - 2, 0, pad, 2);
        placeModule(rows - 1, 0, pad, 3);
        placeModule(0, columns - 4, pad, 4);
        placeModule(0, columns - 3, pad, 5);
        placeModule(0, columns - 2, pad, 6);
        placeModule(0, columns - 1, pad, 7);
        placeModule(1, columns - 1, pad, 8);
    }

    /**
     * 从右到左摆放角C要求的模块8b位编码数据到码字矩阵中。
     * 
     * @param pad 码字索引。
     */
    private void placeCornerC(int pad) {
        placeModule(rows - 3, 0, pad, 1);
        placeModule(rows - 2, 0, pad, 2);
        placeModule(rows - 1, 0, pad, 3);
        placeModule(0, columns - 2, pad, 4);
        placeModule(0, columns - 1, pad, 5);
        placeModule(1, columns - 1, pad, 6);
        placeModule(2, columns - 1, pad, 7);
        placeModule(3, columns - 1, pad, 8);
    }

    /**
     * 从右到左摆放角D要求的模块8b位编码数据到码字矩阵中。
     * 
     * @param pad 码字索引。
     */
    private void placeCornerD(int pad) {
        placeModule(rows - 1, 0, pad, 1);
        placeModule(rows - 1, columns - 1, pad, 2);
        placeModule(0, columns - 3, pad, 3);
        placeModule(0, columns - 2, pad, 4);
        placeModule(0, columns - 1, pad, 5);
        placeModule(1, columns - 3, pad, 6);
        placeModule(1, columns - 2, pad, 7);
        placeModule(1, columns - 1, pad, 8);
    }

    /**
     * 摆放Utah形状。
     * 
     * @param row row
     * @param col col
     * @param pad 码字索引。
     */
    private void placeUtahModule(int row, int col, int pad) {
        // 摆放模块8b位编码数据到矩阵中。
        placeModule(row - 2, col - 2, pad, 1);
        placeModule(row - 2, col - 1, pad, 2);
        placeModule(row - 1, col - 2, pad, 3);
        placeModule(row - 1, col - 1, pad, 4);
        placeModule(row - 1, col, pad, 5);
        placeModule(row, col - 2, pad, 6);
        placeModule(row, col - 1, pad, 7);
        placeModule(row, col, pad, 8);
    }

    /**
     * 将码字的第mask位放到指定位置，越界的坐标按环绕规则调整。
     */
    private void placeModule(int row, int col, int pad, int mask) {
        // Example: with 10 rows, row -1 becomes 9 and col shifts by 4 - (14 % 8) = -2.
        if (row < 0) {
            row += rows;
            col += 4 - (rows + 4) % 8;
        }
        if (col < 0) {
            col += columns;
            row += 4 - (columns + 4) % 8;
        }
        // mask 1 takes bit 1 << 7 of the codeword and mask 8 takes bit 1 << 0, so the first module
        // of a shape gets the most significant bit.
        boolean bit = (codewords.charAt(pad) & (1 << (8 - mask))) != 0;
        setModule(col, row, bit);
    }

    private void setModule(int column, int row, boolean bit) {
        bits[row * columns + column] = (byte) (bit ? 1 : 0);
    }

}

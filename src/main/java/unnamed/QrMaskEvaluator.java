/*
 * Scores a QR code module matrix by adding four mask penalty rules: long runs in rows and columns,
 * 2x2 same-colour blocks, finder-like 1011101 sequences beside clear space, and the dark/light
 * imbalance. calculatePenalty runs the run rule once for rows and once for columns, then adds the
 * other three rules. isMaskCell gives the mask condition for patterns 0 to 7 at a cell. The matrix
 * is read as array[y][x], and only the value 1 counts as dark.
 */
package unnamed;

public final class QrMaskEvaluator {
    public static final int PENALTY_RUN = 3;
    public static final int PENALTY_FINDER = 40;
    public static final int PENALTY_BALANCE = 10;
    public static final int PENALTY_BLOCK = 3;

    /**
     * Every rule reads the same matrix and none modifies it, so the order of the terms does not
     * matter.
     */
    public static int calculatePenalty(ByteMatrix matrix) {
        return penaltyRuns(matrix,Boolean.TRUE) + penaltyRuns(matrix,Boolean.FALSE)
                + penaltyBlocks(matrix) + penaltyFinderPatterns(matrix) + penaltyBalance(matrix);
    }

    /**
     * rule #1
     * Check for five or more modules of the same colour in a row or a column
     */
    public static int penaltyRuns(ByteMatrix matrix, boolean isRow) {
        int score = 0;
        int maxX = isRow ? matrix.getHeight() : matrix.getWidth();
        int maxY = isRow ? matrix.getWidth() : matrix.getHeight();
        // Starting at -1 means the first cell of each line never matches and always opens a new
        // run.
        int lastValue = -1;
        int count = 0;
        byte[][] matrixArray = matrix.getArray();
        for (int i = 0; i < maxX; i++) {
            lastValue = -1;
            count = 0;
            for (int j = 0; j < maxY; j++) {
                int iValue = isRow ? matrixArray[i][j] : matrixArray[j][i];
                if (iValue == lastValue) {
                    count++;
                } else {
                    if (count >= 5) {
                        // A run of 5 scores 3 and a run of 7 scores 3 + 2 = 5.
                        score += PENALTY_RUN + (count - 5);
                    }
                    lastValue = iValue;
                    count = 1;
                }
            }
            // Flushes the run that reaches the end of the line, which the else branch would
            // otherwise never see.
            if (count >= 5) {
                score += PENALTY_RUN + (count - 5);
            }
        }
        return score;
    }

    /**
     * rule #2
     * apply mask penalty rule 2 and return the penalty
     * Check for 2x2 blocks of the same (0/1) colour
     */
    public static int penaltyBlocks(ByteMatrix matrix) {
        int score = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Windows overlap, so a 3x3 single-colour area contains 4 windows and scores 4 * 3 = 12.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                int value = array[y][x];
                if (value == array[y][x + 1]
                        && value == array[y + 1][x]
                        && value == array[y + 1][x + 1]) {
                    score ++;
                }
            }
        }
        return score * PENALTY_BLOCK;
    }

    /**
     * rule #3
     * Check for patterns that resemble part of finder patterns
     * 查找 1011101 的横向或纵向图案，且其一侧有4个不为1的模块
     * Finder pattern adalah pola khusus yang terdapat di tiga sudut simbol QR Code
     */
    public static int penaltyFinderPatterns(ByteMatrix matrix) {
        int score = 0;
        byte[][] array = matrix.getArray();

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width ; x++) {
                // check X
                if (x + 6 < width) {
                    if (array[y][x] == 1
                            && array[y][x + 1] == 0
                            && array[y][x + 2] == 1
                            && array[y][x + 3] == 1
                            && array[y][x + 4] == 1
                            && array[y][x + 5] == 0
                            && array[y][x + 6] == 1) { // match
                        // Each check covers the four cells on one side. The ranges are clamped to
                        // the matrix, so a pattern at x = 0 gets an empty left range, which counts
                        // as clear, and the pattern scores.
                        if (isRangeClearRow(array[y], x - 4, x)
                                || isRangeClearRow(array[y], x + 7, x + 11) ) {
                            // A match counts once even when both sides are clear, and it adds 40
                            // at the end.
                            score ++;
                        }
                    }
                }

                // check Y
                if (y + 6 < height) {
                    if ( array[y][x] == 1
                            && array[y + 1][x] == 0
                            && array[y + 2][x] == 1
                            && array[y + 3][x] == 1
                            && array[y + 4][x] == 1
                            && array[y + 5][x] == 0
                            && array[y + 6][x] == 1 ) {

                        if (isRangeClearColumn(array, x, y - 4, y) ||
                                isRangeClearColumn(array, x, y + 7, y + 11)) {
                            score ++;
                        }
                    }
                }
            }
        }

        return score * PENALTY_FINDER;
    }

    /**
     * rule #4
     * Calculate the balance between bright and dark modules.
     * 暗点的比例偏离50%，则加分：abs(dark% - 50) / 5 * 10
     */
    public static int penaltyBalance(ByteMatrix matrix) {
        int score = 0;
        byte[][] array = matrix.getArray();

        int darks = 0;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height ; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == 1) {
                    darks ++;
                }
            }
        }

        int total = matrix.getHeight() * matrix.getWidth();
        // This is twice the dark count minus the total, which keeps the deviation from 50% in
        // whole numbers.
        int percentage = (darks << 1) - total;
        // For 21x21 (441 cells) with 265 dark: 530 - 441 = 89, 890 / 441 = 2 by integer division,
        // and 2 * 10 = 20. An empty matrix makes total zero, and this division then throws
        // ArithmeticException.
        score = Math.abs(percentage) * 10/ total * PENALTY_BALANCE;

        return score;
    }

    /**
     * @return the mask bit for the given mask pattern at "x" and "y".
     */
    public static boolean isMaskCell(int mask, int x, int y) {
        int temp;
        // The cell is masked when the chosen formula yields 0. For example, mask 2 masks every
        // column where x is a multiple of 3.
        switch (mask) {
            case 0:
                temp = (y + x) & 1;
                break;
            case 1:
                temp = y & 1;
                break;
            case 2:
                temp = x % 3;
                break;
            case 3:
                temp = (y + x) % 3;
                break;
            case 4:
                temp = ((y / 2) + (x / 3)) & 1;
                break;
            case 5:
                // Both parts are non-negative, so the sum is 0 only when y * x is even and also
                // divisible by 3.
                temp = ((y * x) & 1) + (y * x) % 3;
                break;
            case 6:
                temp = (((y * x) & 1) + (y * x) % 3) & 1;
                break;
            case 7:
                temp = (((y + x) & 1) + ((y * x) % 3)) & 1;
                break;
            default:
                // Mask values outside 0 to 7 are rejected here.
                throw new IllegalArgumentException("Invalid mask pattern: " + mask);
        }
        return temp == 0;
    }

    /**
     * return true if row or column clear.
     */
    public static boolean isRangeClearRow(byte[] row, int start, int end) {
        // start is inclusive and end is exclusive. Both are clamped to the row, so a range
        // entirely outside it is empty and reported clear.
        start = Math.max(start, 0);
        end = Math.min(end, row.length);
        for (int i = start;i < end; i++) {
            if (row[i] == 1) { //qrcode is black
                return false;
            }
        }
        return true;
    }
    /**
     * Uses the outer array length as the height, so the range is clamped to the number of rows in
     * the given column x.
     */
    public static boolean isRangeClearColumn(byte[][] array, int x, int start, int end) {
        start = Math.max(start, 0);
        end = Math.min(end, array.length);
        for (int i = start;i < end; i++) {
            if (array[i][x] == 1) { //qrcode is black
                return false;
            }
        }
        return true;
    }
}

/*
 * Filters the codewords of one side's indicator column, left or right per isLeft, and derives
 * symbol metadata from them. detectPattern computes each index, takes the column value modulo 30
 * and, by cluster (index mod 3, shifted by 2 on the right), votes on column count, row count parts
 * and error correction level, then nulls codewords disagreeing with the winners. getCounts and
 * removeCollisions use that metadata to drop codewords breaking the row order between the top and
 * bottom corner rows.
 */
package unnamed;

public final class SymbolSideDetector extends LevelTable {

    /**
     * Selects the top-left and bottom-left corners when true, the right-hand corners otherwise,
     * and decides the cluster shift of 2.
     */
    public final boolean isLeft;

    public SymbolSideDetector(DetectionResult detectionResult, boolean isLeft) {
        super(detectionResult);
        this.isLeft = isLeft;
    }
    /**
     * Lighter pass than removeCollisions, used by getCounts: it recomputes each index while
     * walking from the top corner row to the bottom one and only removes out-of-range jumps.
     */
    private void pruneRowConflicts(SymbolMetadata pattern) {
        DetectionResult config = getConfig();
        PatternPoint leftPoint = isLeft ? config.getTopLeft() : config.getTopRight();
        PatternPoint rightPoint = isLeft ? config.getBottomLeft() : config.getBottomRight();

        int rowIndexM = indexOf((int) leftPoint.getY());
        int rowIndexN = indexOf((int) rightPoint.getY());

        GridSlot[] codewords = getLevels();

        int currentCodewordIndex = -1;
        int currentRowIndex = 0;
        int currentMaxRowIndex = 1;
        for (int i = rowIndexM, len = rowIndexN; i < len; i++) {
            if (codewords[i] == null) {
                continue;
            }
            GridSlot currentCodeword = codewords[i];
            currentCodeword.computeIndex();
            int value = currentCodeword.getIndex();
            int type = value - currentCodewordIndex;
            if (type == 0) {
                currentRowIndex++;
            } else if (type == 1) {
                currentMaxRowIndex = Math.max(currentMaxRowIndex, currentRowIndex);
                currentRowIndex = 1;
                currentCodewordIndex = currentCodeword.getIndex();
            } else {
                // A jump to an index at or past the row count is dropped; any other jump is
                // accepted and restarts the run at 1.
                if (currentCodeword.getIndex() >= pattern.getRowCount()) {
                    codewords[i] = null;
                } else {
                    currentCodewordIndex = currentCodeword.getIndex();
                    currentRowIndex = 1;
                }
            }
        }
    }

    /**
     * Reads getIndex, so computeIndex must already have run on every slot; indices above the row
     * count are dropped before the field check.
     */
    private void removeInvalidCodewords(GridSlot[] codewords, SymbolMetadata pattern) {
        for (int i = 0; i < codewords.length; i++) {
            GridSlot codeword = codewords[i];
            if (codewords[i] == null) {
                continue;
            }

            int offset = codeword.getColumn() % 30;
            int cluster = codeword.getIndex();

            if (cluster > pattern.getRowCount()) {
                codewords[i] = null;
                continue;
            }

            // Example: index 0 lands in case 2 on the right side but in case 0 on the left.
            if (!isLeft) {
                cluster += 2;
            }
            switch (cluster % 3) {
                case 0:
                    if (offset * 3 + 1 != pattern.getRowCountUpperPart()) {
                        codewords[i] = null;
                    }
                    break;
                case 1:
                    if (offset / 3 != pattern.getErrorCorrectionLevel() || offset % 3 != pattern.getRowCountLowerPart()) {
                        codewords[i] = null;
                    }
                    break;
                case 2:
                    offset++;
                    if (offset != pattern.getColumnCount()) {
                        codewords[i] = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateAllCodewords() {
        GridSlot[] allCodewords = getLevels();
        for (GridSlot codeword : allCodewords) {
            if (codeword == null) {
                continue;
            }
            codeword.computeIndex();
        }
    }

    public void removeCollisions(SymbolMetadata pattern) {
        GridSlot[] codewords = getLevels();
        // Indices are recomputed first because removeInvalidCodewords and the loop below only read
        // them.
        updateAllCodewords();
        removeInvalidCodewords(codewords, pattern);
        DetectionResult config = getConfig();
        PatternPoint leftPoint = isLeft ? config.getTopLeft() : config.getTopRight();
        PatternPoint rightPoint = isLeft ? config.getBottomLeft() : config.getBottomRight();

        int rowIndexM = indexOf((int) leftPoint.getY());
        int rowIndexN = indexOf((int) rightPoint.getY());

        // Starting at -1 makes a first index of 0 count as a step of 1.
        int currentCodewordIndex = -1;
        int currentRowIndex = 0;
        int currentMaxRowIndex = 1;
        for (int i = rowIndexM, len = rowIndexN; i < len; i++) {
            if (codewords[i] == null) {
                continue;
            }
            GridSlot currentCodeword = codewords[i];
            int value = currentCodeword.getIndex();
            int type = value - currentCodewordIndex;
            // type is the step from the last accepted index: 0 extends the current run, 1 starts
            // the next row and records the longest run so far.
            if (type == 0) {
                currentRowIndex++;
            } else if (type == 1) {
                currentMaxRowIndex = Math.max(currentMaxRowIndex, currentRowIndex);
                currentRowIndex = 1;
                currentCodewordIndex = currentCodeword.getIndex();
            } else {
                // Backward steps, indices past the row count and steps larger than i are dropped
                // outright.
                if (type < 0 || currentCodeword.getIndex() >= pattern.getRowCount() || type > i) {
                    codewords[i] = null;
                } else {
                    // A forward jump is scaled by the longest run minus 2 and kept only if that
                    // many preceding slots are empty; e.g. longest run 4 and step 2 give type 4,
                    // so slots i-1 to i-4 must be null.
                    if (currentMaxRowIndex > 2) {
                        type *= currentMaxRowIndex - 2;
                    }
                    boolean b = type >= i;
                    for (int k = 1; k <= type && !b; k++) {
                        b = codewords[i - k] != null;
                    }
                    if (b) {
                        codewords[i] = null;
                    } else {
                        currentCodewordIndex = currentCodeword.getIndex();
                        currentRowIndex = 1;
                    }
                }
            }
        }
    }

    public SymbolMetadata detectPattern() {
        GridSlot[] allCodewords = getLevels();
        IntCounter t1 = new IntCounter();
        IntCounter t2 = new IntCounter();
        IntCounter t3 = new IntCounter();
        IntCounter t4 = new IntCounter();
        for (GridSlot codeword : allCodewords) {
            if (codeword == null) {
                continue;
            }
            codeword.computeIndex();
            int offset = codeword.getColumn() % 30;
            int cluster = codeword.getIndex();
            if (!isLeft) {
                cluster += 2;
            }
            switch (cluster % 3) {
                case 0:
                    // t2 gathers the value case 0 compares with the upper row count part, t4 and
                    // t3 the error correction level and lower part, t1 the column count.
                    t2.increment(offset * 3 + 1);
                    break;
                case 1:
                    t4.increment(offset / 3);
                    t3.increment(offset % 3);
                    break;
                case 2:
                    t1.increment(offset + 1);
                    break;
                default:
                    break;
            }
        }

        if (t1.getMostFrequentKeys().length == 0 || t2.getMostFrequentKeys().length == 0 ||
                t3.getMostFrequentKeys().length == 0 || t4.getMostFrequentKeys().length == 0) {
            return null;
        }

        // The winning column count must be positive and the upper plus lower parts must total 3 to
        // 90; e.g. 16 and 2 give 18 and pass.
        if (t1.getMostFrequentKeys()[0] <= 0 || t2.getMostFrequentKeys()[0] +
                t3.getMostFrequentKeys()[0] < 3 || t2.getMostFrequentKeys()[0] +
                t3.getMostFrequentKeys()[0] > 90) {
            return null;
        }

        SymbolMetadata pattern = new SymbolMetadata(t1.getMostFrequentKeys()[0], t2.getMostFrequentKeys()[0], t3.getMostFrequentKeys()[0], t4.getMostFrequentKeys()[0]);
        removeInvalidCodewords(allCodewords, pattern);
        return pattern;
    }

    /**
     * @return how many codewords carry each index, or null if no pattern could be detected
     */
    public int[] getCounts() {
        SymbolMetadata pattern = detectPattern();
        if (pattern == null) {
            return null;
        }
        pruneRowConflicts(pattern);
        // One entry per row; the key check keeps larger indices out of the array. Example: row
        // count 3 and indices 0, 0, 1, 2, 2 give [2, 1, 2].
        int[] result = new int[pattern.getRowCount()];
        GridSlot[] codewords = getLevels();
        for (GridSlot codeword : codewords) {
            if (codeword == null) {
                continue;
            }
            int key = codeword.getIndex();
            if (key < result.length) {
                result[key]++;
            }
        }
        return result;
    }

    public boolean isLeft() {
        return isLeft;
    }

    @Override
    public String toString() {
        return "IsLeft: " + isLeft + "\n" + super.toString();
    }
}

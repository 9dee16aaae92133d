package unnamed;

/**
 * ChecksumPair that also keeps a counter and a reference to a ScanDetection.
 */
public final class CountingNode extends ChecksumPair {

    /**
     * Starts at zero; only increment() changes it in this class, and the increment is not atomic.
     */
    public int count;
    public final ScanDetection parent;

    /**
     * row and column are passed to ChecksumPair unchanged.
     */
    public CountingNode(int row, int column, ScanDetection parent) {
        super(row, column);
        this.parent = parent;
    }

    public int getCount() {
        return this.count;
    }

    public ScanDetection getParent() {
        return this.parent;
    }

    /** Increment the counter. */
    public void increment() {
        this.count++;
    }
}

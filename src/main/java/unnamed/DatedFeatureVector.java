/*
 * Holds a fixed number of long feature values alongside the date kept by TaskDateHolder, with
 * bounds-checked reads, writes and single-bit sets.
 */
package unnamed;

import java.util.Date;

public class DatedFeatureVector extends TaskDateHolder {

    public long[] features;

    public DatedFeatureVector(Date date, int i) {
        super(date);
        features = new long[i];
    }

    public long getFeature(int i) throws IndexOutOfBoundsException {
        // Only the upper bound is checked here; a negative i reaches the array, which throws
        // ArrayIndexOutOfBoundsException, itself an IndexOutOfBoundsException.
        if (i >= getFeatureCount()) {
            throw new IndexOutOfBoundsException("Feature Index > Max");
        }
        return features[i];
    }

    /**
     * A null array counts as zero features, so any index of zero or more is then rejected.
     */
    public int getFeatureCount() {
        long[] features = this.features;
        if (features == null) {
            return 0;
        }
        return features.length;
    }

    public void setFeature(int i, long value) throws IndexOutOfBoundsException {
        if (i >= getFeatureCount()) {
            throw new IndexOutOfBoundsException("Feature Index > Max");
        }
        this.features[i] = value;
    }

    // Sets bit number "bit" (1-based, 1..64) of the feature at index i
    public void setFeatureBit(int i, int bit) throws IndexOutOfBoundsException, IllegalArgumentException {
        if (i >= getFeatureCount()) {
            throw new IndexOutOfBoundsException("Feature Index > Max");
        } else if (bit < 1 || bit > 64) {
            throw new IllegalArgumentException("FeatureBit Error");
        } else {
            long[] features = this.features;
            // Bits are only ever set, never cleared; for example bit 3 ORs in 1L << 2, which is 4,
            // and bit 64 sets the sign bit.
            features[i] = features[i] | (1L << (bit - 1));
        }
    }
}

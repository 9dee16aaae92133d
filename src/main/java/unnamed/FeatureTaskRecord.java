package unnamed;

import java.util.Date;

/**
 * The features used on one day: one bit mask per feature column of the task table (TaskDbAdapter
 * ORs them into the day's row).
 */
public class FeatureTaskRecord extends TaskDateHolder {
    public final long[] features;

    public FeatureTaskRecord(Date taskDate, int featureCount) {
        super(taskDate);
        features = new long[Math.max(featureCount, 0)];
    }

    /** Sets the bit in the mask of the given column; an index outside the columns throws. */
    public void setFeatureBit(int index, int bitValue) {
        features[index] |= bitValue;
    }

    public int getFeatureCount() {
        return features.length;
    }

    public long getFeature(int index) {
        return features[index];
    }
}

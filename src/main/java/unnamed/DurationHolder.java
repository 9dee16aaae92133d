/*
 * Holds a single duration value given at construction.
 */
package unnamed;

public class DurationHolder {

    public long duration;

    public DurationHolder(boolean withShadow, boolean processedChildren, boolean waitSubTree, long duration) {
        this.duration = duration;
    }
}

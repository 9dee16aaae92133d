/*
 * Plain mutable record of indices, a count, a state, a label, a flag and a timestamp; no logic.
 */
package unnamed;

public class ChapterPlaybackStats {
    public long timestamp;

    public boolean enabled;

    public int startIndex;

    public int state;

    public int count;

    public int endIndex;

    public String label;
}

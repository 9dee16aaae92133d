/*
 * Pairs a tag with the wall-clock milliseconds at which create was called.
 */
package unnamed;

/**
 * 带时间的标签
 */
public class TimestampedTag {
    public String tag;

    public long timestamp;

    public static TimestampedTag create(String tag) {
        TimestampedTag time = new TimestampedTag();
        time.tag = tag;
        time.timestamp = System.currentTimeMillis();
        return time;
    }
}

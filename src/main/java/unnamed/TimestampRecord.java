/*
 * Holds a single long timestamp set at construction.
 */
package unnamed;

public class TimestampRecord {
    public long timestamp;

    public TimestampRecord(String str, long timestamp) {
        this.timestamp = timestamp;
    }
}

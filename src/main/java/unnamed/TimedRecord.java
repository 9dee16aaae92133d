/*
 * Mutable record with a constructor-set timestamp, plus label and duration.
 */
package unnamed;

public class TimedRecord
{
    public long duration;
    public String label;
    public long timestamp;

    public TimedRecord(long timestamp)
    {
        this.timestamp = timestamp;
    }
}

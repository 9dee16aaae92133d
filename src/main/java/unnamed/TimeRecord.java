/*
 * Holds a start time, an end time and a count, with no logic.
 */
package unnamed;

public class TimeRecord {
    public long startTime;
    public long endTime;
    public int count;
}

/*
 * Adds fifteen volatile long fields, counter0 to counter14, to AtomicCounter. Being volatile, each
 * single read or write of a field is visible across threads.
 */
package unnamed;

public class StatsCounters extends AtomicCounter {
    public volatile long counter0;
    public volatile long counter1;
    public volatile long counter2;
    public volatile long counter3;
    public volatile long counter4;
    public volatile long counter5;
    public volatile long counter6;
    public volatile long counter7;
    public volatile long counter8;
    public volatile long counter9;
    public volatile long counter10;
    public volatile long counter11;
    public volatile long counter12;
    public volatile long counter13;
    public volatile long counter14;
}

/*
 * Holds three public int counters that start at zero; the constructor does not store its argument.
 */
package unnamed;

public final class ReadCounters {
    public int first;
    public int second;
    public int third;

    public ReadCounters(DictReader dictReader) {
    }
}

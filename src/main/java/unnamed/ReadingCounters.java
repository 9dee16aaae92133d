/*
 * Adds fifteen volatile long counters to SequenceCounter. Volatile makes each read and write of a
 * 64-bit value atomic and visible across threads.
 */
package unnamed;

public class ReadingCounters extends SequenceCounter {
    public volatile long counterG;
    public volatile long counterH;
    public volatile long counterI, counterJ, counterK, counterL, counterM;
    public volatile long counterN, counterO, counterP;
    public volatile long counterQ;
    public volatile long counterR;

    public volatile long counterS, counterT, counterU;
}

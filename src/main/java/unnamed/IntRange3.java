package unnamed;

/**
 * An interval as Segment has it (raw Comparable, so compareTo takes Object rather than IntRange3).
 */
public interface IntRange3 extends Segment {
    int getStart();

    int getEnd();

    int size();
}

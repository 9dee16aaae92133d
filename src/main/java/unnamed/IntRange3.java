package unnamed;

/**
 * Raw Comparable, so compareTo takes Object rather than IntRange3.
 */
public interface IntRange3 extends Comparable {
    int getStart();

    int getEnd();

    int size();
}

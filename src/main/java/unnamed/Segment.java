package unnamed;

/**
 * An integer interval with inclusive bounds (IntRange2 is one), as the pinyin keyword matcher's
 * selectors compare them.
 */
public interface Segment extends Comparable {
    int getStart();

    int getEnd();

    int size();
}

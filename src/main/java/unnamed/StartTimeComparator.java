/*
 * Orders Segment objects by ascending start, using the difference of their start values.
 */
package unnamed;

import java.util.Comparator;

public class StartTimeComparator implements Comparator<Segment> {
    @Override
    public int compare(Segment first, Segment second) {
        return first.getStart() - second.getStart();
    }
}

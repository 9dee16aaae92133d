package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The segments of a text that OverlapRemover looks overlaps up in, kept in start order: findOverlaps gives
 * every other segment that shares a position with the one asked about (bounds inclusive).
 */
public class SegmentIndex {
    private final List<IntRange3> byStart;

    public SegmentIndex(List<IntRange3> segments) {
        byStart = new ArrayList<>(segments);
        Collections.sort(byStart, new StartTimeComparator());
    }

    public List<IntRange3> findOverlaps(IntRange3 seg) {
        List<IntRange3> overlaps = new ArrayList<>();
        for (IntRange3 other : byStart) {
            if (other.getStart() > seg.getEnd()) {
                break;
            }
            if (other != seg && other.getEnd() >= seg.getStart()) {
                overlaps.add(other);
            }
        }
        return overlaps;
    }
}

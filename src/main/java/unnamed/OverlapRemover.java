/*
 * Drops overlapping segments using a SegmentIndex built once from the constructor's list;
 * removeOverlaps queries that index, not the list it is given.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class OverlapRemover {

    public SegmentIndex segmentIndex = null;

    public OverlapRemover(List<IntRange3> segments) {
        segmentIndex = new SegmentIndex(segments);
    }

    public List<IntRange3> findOverlaps(final IntRange3 seg) {
        return segmentIndex.findOverlaps(seg);
    }

    /**
     * Removes every segment that overlaps a segment kept earlier in the sorted order.
     */
    public List<IntRange3> removeOverlaps(List<IntRange3> segments) {
        // Segments are visited in RangeComparator order, and a segment already marked adds no
        // marks of its own, so marked segments cannot remove others. The TreeSet needs IntRange3
        // to be Comparable. The input list is changed in place and returned in StartTimeComparator
        // order.
        Collections.sort(segments, new RangeComparator());

        Set<IntRange3> overlaps = new TreeSet<IntRange3>();
        for (IntRange3 segment : segments) {
            if (!overlaps.contains(segment)) {
                overlaps.addAll(findOverlaps(segment));
            }
        }

        for (IntRange3 overlap : overlaps) {
            segments.remove(overlap);
        }

        Collections.sort(segments, new StartTimeComparator());
        return segments;
    }

}

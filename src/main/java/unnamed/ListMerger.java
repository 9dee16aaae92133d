/*
 * Merges two lists into a new ArrayList in a single pass, each time taking the head that orders
 * first under the comparator. The result is sorted only if both inputs already are. Each iterator
 * is advanced one element at a time, and null in left or right means that side is exhausted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Merges two lists that are each sorted by the given comparator into one sorted list.
 */
public final class ListMerger<T> implements ThrowingBiFunction<List<T>, List<T>, List<T>> {
    public final Comparator<? super T> comparator;

    public ListMerger(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public List<T> apply(List<T> first, List<T> second) {
        int total = first.size() + second.size();
        // Returning early for two empty lists guarantees that, when left is null after the loop,
        // right still holds an element.
        if (total == 0) {
            return new ArrayList<>();
        }

        ArrayList<T> merged = new ArrayList<>(total);
        Iterator<T> leftIterator = first.iterator();
        Iterator<T> rightIterator = second.iterator();
        // Because null stands for an exhausted side, the inputs are expected to hold no null
        // elements.
        T left = leftIterator.hasNext() ? leftIterator.next() : null;
        T right = rightIterator.hasNext() ? rightIterator.next() : null;

        while (left != null && right != null) {
            // Only strictly less takes the left head. For example, left [1,3] and right [2,3]
            // yield 1, 2, the right 3, then the left 3.
            if (comparator.compare(left, right) < 0) {
                merged.add(left);
                left = leftIterator.hasNext() ? leftIterator.next() : null;
            } else { // on ties the right element is taken first
                merged.add(right);
                right = rightIterator.hasNext() ? rightIterator.next() : null;
            }
        }

        // The loop ends with at most one side holding a pending head. That head is added before
        // the rest of its iterator is drained.
        if (left != null) {
            merged.add(left);
            while (leftIterator.hasNext()) {
                merged.add(leftIterator.next());
            }
        } else {
            merged.add(right);
            while (rightIterator.hasNext()) {
                merged.add(rightIterator.next());
            }
        }
        return merged;
    }
}

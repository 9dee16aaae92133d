/*
 * Keeps the largest capacity elements seen so far in a min-heap ordered by natural order, and
 * returns them sorted ascending.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class TopNHolder<E extends Comparable> {
    public int capacity;
    public PriorityQueue<E> heap;

    public TopNHolder(int capacity) {
        if (capacity > 0) {
            this.capacity = capacity;
            this.heap = new PriorityQueue<>(capacity, new Comparator<E>() {
                @Override
                public int compare(E o1, E o2) {
                    return o1.compareTo(o2);
                }
            });
            return;
        }
        // A capacity of zero or less is rejected.
        throw new IllegalStateException();
    }

    public void add(E e) {
        if (heap.size() < capacity) {
            heap.add(e);

        } else if (e.compareTo(heap.peek()) > 0) {
            heap.poll();
            heap.add(e);
        }
    }

    public List<E> toSortedList() {
        List<E> list = new ArrayList<>(heap);
        Collections.sort(list);
        return list;
    }
}

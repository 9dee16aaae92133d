/*
 * Pairs a LinkedList of items with a capacity value set at construction.
 */
package unnamed;

import java.util.LinkedList;

public class BoundedQueue<T> {

    public LinkedList<T> items = new LinkedList<T>();

    public int capacity;

    public BoundedQueue(int max) {
        capacity = max;
    }

}

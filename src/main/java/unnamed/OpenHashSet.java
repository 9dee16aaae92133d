/*
 * Keeps a set of non-null objects in one power-of-two array, using open addressing with linear
 * probing. Each element starts at its mixed hash masked to the table size and moves to the next
 * free slot on a collision. Adding doubles the table once size reaches the threshold, which is
 * loadFactor times capacity. Removal closes the gap by shifting later elements of the probe run
 * back, so lookups can stop at the first empty slot.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.Pow2;

public final class OpenHashSet<T> {

    /**
     * mixHash multiplies hash codes by this value to spread them before masking.
     */
    public static final int HASH_MULTIPLIER = 0x9e3779b9;

    public T[] table;


    public final float loadFactor;


    public int mask;


    public int threshold;


    public int size;

    public OpenHashSet() {
        this(16, 0.75f);
    }

    public OpenHashSet(int capacity) {
        this(capacity, 0.75f);
    }

    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // Capacity is rounded to a power of two so that "& mask" can replace a modulo; e.g.
        // capacity 10 gives a table of 16, mask 15 and, at the default load factor, threshold 12.
        int c = Pow2.roundToPowerOfTwo(capacity);
        mask = c - 1;
        threshold = (int)(loadFactor * c);
        table = (T[])new Object[c];
    }

    public static int mixHash(int x) {
        int h = x * HASH_MULTIPLIER;
        // Folding the high half into the low half matters because only the low bits survive the
        // mask.
        return h ^ (h >>> 16);
    }

    public boolean add(T o) {
        T[] t = table;
        int mask = this.mask;
        int h = mixHash(o.hashCode()) & mask;
        T curr = t[h];
        if (curr == null) {
            t[h] = o;
            if (++size >= threshold) {
                resize();
            }
            return true;
        } else
        if (curr.equals(o)) {
            return false;
        }

        for (;;) {
            h = (h + 1) & mask;
            curr = t[h];
            if (curr == null) {
                t[h] = o;
                if (++size >= threshold) {
                    resize();
                }
                return true;
            } else
            if (curr.equals(o)) {
                return false;
            }
        }
    }

    public void resize() {
        T[] t = table;
        int n = t.length;
        int newCapacity = n << 1;
        int nmask = newCapacity - 1;
        T[] newTable = (T[])new Object[newCapacity];
        int sz = size;
        while (sz-- > 0) {
            // Walks down from the end of the old table, skipping empty slots, so exactly size
            // elements are moved.
            do { --n; } while (t[n] == null);
            int h = mixHash(t[n].hashCode()) & nmask;
            // Elements are rehashed against the new mask with linear probing; no equality check is
            // needed because the elements are already distinct.
            if (newTable[h] != null) {
                for (;;) {
                    h = (h + 1) & nmask;
                    if (newTable[h] == null) {
                        break;
                    }
                }
            }
            newTable[h] = t[n];
        }

        this.mask = nmask;
        this.threshold = (int)(newCapacity * loadFactor);
        this.table = newTable;
    }

    // 删除pos处的元素，并把后续探测链上的元素前移
    public boolean removeAt(int pos, T[] keys, int mask) {
        --size;

        int last = pos;
        pos = (pos + 1) & mask;
        for (;;) {
            T curr = keys[pos];
            if (curr == null) {
                keys[last] = null;
                return true;
            }
            int slot = mixHash(curr.hashCode()) & mask;

            // The element at pos may move into the hole at last only if its home slot is not
            // cyclically between the hole and pos; the two branches cover runs that do and do not
            // wrap past the array end. With mask 7, last 2 and pos 3, a slot of 1 moves the
            // element, while a slot of 3 leaves it at home.
            if (last <= pos ? last >= slot || slot > pos
                            : last >= slot && slot > pos) {
                keys[last] = curr;
                last = pos;
            }
            pos = (pos + 1) & mask;
        }
    }

    /**
     * Returns the internal array itself, empty slots included.
     */
    public Object[] keys() {
        return table;
    }

    public boolean remove(T o) {
        T[] t = table;
        int mask = this.mask;
        int h = mixHash(o.hashCode()) & mask;
        T curr = t[h];
        if (curr == null) {
            return false;
        }
        if (curr.equals(o)) {
            return removeAt(h, t, mask);
        }

        for (;;) {
            h = (h + 1) & mask;
            curr = t[h];
            if (curr == null) {
                return false;
            }
            if (curr.equals(o)) {
                return removeAt(h, t, mask);
            }
        }
    }

    public int size() {
        return size;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Keys sit in values[0..size) in sorted order, and their values in values[size..2*size); the value
 * for key i is at size + i. Keys must be mutually Comparable for the binary searches.
 */
public final class ExtensionSet<T extends ExtendableModel<?>> {

    public static final int FORMAT_VERSION = 1;

    /**
     * insertionPoint is where the key keeps the keys sorted. The array doubles when it has fewer
     * than 2 * (size + 1) slots, for example 2 slots holding one entry become 4.
     */
    private <E> void insertAt(Extension<T, E> key, E value, int insertionPoint) {
        Object[] array = values;

        if (array.length < 2 * (size + 1)) {
            // need to resize. Double the size.
            int newSize = array.length * 2;

            Object[] newArray = new Object[newSize];

            // Copy elements from the array before the insertion point.
            System.arraycopy(array, 0, newArray, 0, insertionPoint);

            array = newArray;
        }

        // Create space for the keys.
        if (insertionPoint < size) {
            System.arraycopy(values, insertionPoint + size, array,
                    insertionPoint + size + 2, size - insertionPoint);
            System.arraycopy(values, insertionPoint, array, insertionPoint + 1,
                    size);
        } else {
            System.arraycopy(values, size, array, size + 1, size);
        }
        size++;

        values = array;
        values[insertionPoint] = key;
        values[size + insertionPoint] = value;
    }

    public Object[] values;
    public int size;

    /**
     * Constructs an ExtensionSet with just one element
     */
    public <E> ExtensionSet(final Extension<T, E> theFirstKey, final E theFirstValue) {
        values = new Object[2];
        values[0] = theFirstKey;
        values[1] = theFirstValue;
        size = 1;
    }

    /**
     * Constructs an ExtensionSet as a copy of another ExtensionSet
     */
    public ExtensionSet(ExtensionSet<T> other) {
        // The array is cloned shallowly, so keys and values are shared with the other set.
        values = (Object[]) other.values.clone();
        size = other.size;
    }

    /**
     * Compares this set with another object to determine if they are the same
     *
     * @return true if the objects are the same, false otherwise
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ExtensionSet<?>)) {
            return false;
        }
        ExtensionSet<?> other = (ExtensionSet<?>) o;
        if (size != other.size) {
            return false;
        }
        // Comparing slot by slot relies on sorted keys, so sets with the same entries compare
        // equal whatever the insertion order.
        for (int i = 0; i < 2 * size; i++) {
            if (!Objects.equals(values[i], other.values[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the specified extension value.
     */
    public <E> E get(final Extension<T, E> id) {
        // Only keys are searched. A miss returns null, and so does a stored null value.
        int i = Arrays.binarySearch(values, 0, size, id);
        if (i < 0) {
            return null;
        }
        return (E) values[size + i];
    }

    /**
     * Returns the ith extension.
     */
    public Extension<T, ?> getExtension(int i) {
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException("" + i);
        }
        return (Extension<T, ?>) values[i];
    }

    /**
     * Returns the value of the ith extension.
     */
    public Object getExtensionValue(int i) {
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException("" + i);
        }
        return values[size + i];
    }

    /**
     * Gets the extensions that are associated with this object
     *
     * @return the list of extensions
     */
    public List<Extension<T, ?>> getExtensions() {
        List<Extension<T, ?>> keys = new ArrayList<Extension<T, ?>>(size);
        for (int i = 0; i < size; i++) {
            keys.add((Extension<T, ?>) values[i]);
        }
        // The list is a snapshot, so later puts do not show in it.
        return Collections.unmodifiableList(keys);
    }

    /**
     * Returns the hash code value for this map.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // Mixes keys then values with multiplier 37, in the same slot order that equals compares.
        for (int i = 0; i < size * 2; i++) {
            result = 37 * result + Objects.hashCode(values[i]);
        }
        return result;
    }

    /**
     * Adds an extension value
     */
    public <E> void put(final Extension<T, E> key, final E value) {
        int i = Arrays.binarySearch(values, 0, size, key);
        if (i >= 0) {
            // Already present.
            values[size + i] = value;
        } else {
            // A negative search result encodes the insertion point as -(i + 1), for example -3
            // means index 2.
            insertAt(key, value, -(i + 1));
        }
    }


    /**
     * Gets the number of elements added to this map
     *
     * @return the number of elements added to this map
     */
    public int size() {
        return size;
    }

    /**
     * Converts this ExtensionSet to a string format suitable for debug output.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{");
        String separator = "";
        for (int i = 0; i < size; i++, separator = ", ") {
            result.append(separator);
            result.append(((Extension) values[i]).getTag());
            result.append("=");
            result.append(values[size + i]);

        }
        result.append("}");
        return result.toString();
    }
}

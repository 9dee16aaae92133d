package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Converts protocol buffer enums to and from integers.
 */
public final class EnumIntMapper<E extends ValueProvider> {
  /**
   * Orders constants by ascending getValue.
   */
  public static final Comparator<ValueProvider> COMPARATOR = new Comparator<ValueProvider>() {
    @Override
    public int compare(ValueProvider lhs, ValueProvider rhs) {
      return lhs.getValue() - rhs.getValue();
    }
  };
  public final Class<E> enumClass;
  public final E[] constants;
  public final boolean sequential;
  public final int[] values;

  @SuppressWarnings("unchecked")
  public EnumIntMapper(Class<E> enumClass) {
    this.enumClass = enumClass;
    constants = enumClass.getEnumConstants();
    // Sorts the array returned by getEnumConstants. fromInt's index lookup and binary search
    // depend on this order.
    Arrays.sort(constants, COMPARATOR);

    int n = constants.length;
    // With distinct values, smallest 1 and largest n means the values are exactly 1..n. A tag then
    // maps to index value-1, so values 1,2,3 map fromInt(2) to constants[1].
    sequential = constants[0].getValue() == 1 &&
        constants[n - 1].getValue() == n;
    if (!sequential) {
      values = new int[n];
      for (int i = 0; i < n; i++) {
        values[i] = constants[i].getValue();
      }
    } else {
      values = null;
    }
  }

  /**
   * Map an int tag to an enum.
   *
   * @param value Constant assigned to the enumeration type.
   */
  public E fromInt(int value) {
    // A missing tag gives a negative binarySearch result, or an index outside 0..n-1 when
    // sequential. Either way the lookup throws IllegalArgumentException.
    int idx = (sequential)
        ? value - 1
        : Arrays.binarySearch(values, value);

    try {
      return constants[idx];
    } catch (IndexOutOfBoundsException e) {
      throw new IllegalArgumentException("Unknown enum tag " +
          value + " for " + enumClass.getCanonicalName());
    }
  }

  /**
   * Map an enum to its associated int tag.
   */
  public int toInt(E value) {
    return value.getValue();
  }
}

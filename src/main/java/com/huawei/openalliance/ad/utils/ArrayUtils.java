package com.huawei.openalliance.ad.utils;

import java.lang.reflect.Array;

/**
 * 数组工具类
 *
 */
public class ArrayUtils {
    /**
     * Gets the length of the passed-in array obj. If array is null, 0 will be returned.
     *
     * @param array object array
     * @return array length, if array is null, 0 will be returned.
     */
    public static int getLength(Object array) {
        // A non-null object that is not an array makes Array.getLength throw
        // IllegalArgumentException.
        return array == null ? 0 : Array.getLength(array);
    }

    /**
     * Returns the index of the first occurrence of value in int array, starting search at startIndex.
     * If startIndex is negative, it is treated as zero. Returns negative 1 if value is not found.
     *
     * @param array      Array to be searched
     * @param value      The value to be searched
     * @param startIndex Index of start search
     * @return Index of value, if not found, it will return -1
     */
    public static int indexOf(final int[] array, final int value, final int startIndex) {
        if (isEmpty(array)) {
            return -1;
        }
        int begin = startIndex;
        // Negative starts are clamped to 0; a start at or past the end skips the loop and yields
        // -1, e.g. start 5 on a 3-element array.
        if (begin < 0) {
            begin = 0;
        }
        for (int i = begin; i < array.length; i++) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Return whether the array object is empty
     *
     * @param array Array to be searched
     * @return Whether the array object is empty
     */
    public static boolean isEmpty(final int[] array) {
        // Null and zero-length arrays both count as empty, so indexOf returns -1 for either.
        return getLength(array) == 0;
    }

    /**
     * Determine whether the specified array contains a specified value
     *
     * @param array The source array
     * @param value The value to be searched
     * @return Whether the array contains a specified value
     */
    public static boolean contains(final int[] array, final int value) {
        // Relies on indexOf using -1 as its only not-found result.
        return indexOf(array, value) != -1;
    }

    /**
     * Returns the index of the first occurrence of value in int array. Returns negative 1 if value is
     * not found.
     *
     * @param array Array to be searched
     * @param value The value to be searched
     * @return Index of value, if not found, it will return -1
     */
    public static int indexOf(final int[] array, final int value) {
        return indexOf(array, value, 0);
    }
}

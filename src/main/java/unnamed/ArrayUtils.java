/*
 * Null-tolerant array and list helpers: copies come back empty instead of null, byte buffers are
 * zeroed in place, and lists are stripped of null elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class ArrayUtils {
    /**
     * Shallow clone; a null array gives a new empty array, so callers never receive null.
     */
    public static String[] arrayCopy(String[] array) {
        return array == null ? new String[0] : (array).clone();
    }

    public static void cleanBuffer(byte[] buffer) {
        if (CollectionUtils.isEmpty(buffer)) {
            AppLog2.error5("ReaderCommon_HRArrayUtils", "buffer is null");
            return;
        }
        for (int index = 0; index < buffer.length; index++) {
            buffer[index] = (byte) 0;
        }
    }

    /**
     * Null or empty input gets the shared immutable empty list; otherwise removeAll with a
     * one-null list drops every null from a new mutable copy, e.g. [a, null, b, null] becomes [a,
     * b].
     */
    public static <T> List<T> getNonNullList(List<T> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        ArrayList<T> copy = new ArrayList(list);
        List arrayList = new ArrayList();
        arrayList.add(null);
        copy.removeAll(arrayList);
        return copy;
    }

    public static byte[] arrayCopy(byte[] array) {
        return array == null ? new byte[0] : (array).clone();
    }

    public static int[] arrayCopy(int[] array) {
        return array == null ? new int[0] : (array).clone();
    }

    public static byte[] createEmpty() {
        return new byte[]{};
    }
}

/*
 * Helpers for splitting, joining, concatenating and mapping characters of strings and string
 * arrays. The index-based splitters build on splitAtIndex: they peel off a head, recurse on the
 * rest with indices rebased against it, and reassemble through prependElement and concatArrays.
 * Null strings and out-of-range indices yield empty strings instead of exceptions, though
 * concatArrays needs non-null arrays.
 */
package unnamed;

public class StringArrayUtils {

    /**
     * When either array is empty the other array itself is returned, not a copy, so the result may
     * share storage with an argument; null arrays throw on length.
     */
    public static String[] concatArrays(String[] first, String[] second) {
        if (first.length <= 0) {
            if (second.length <= 0) {
                return new String[0];
            }
            return second;
        }
        if (second.length <= 0) {
            return first;
        }
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static String[] prependElement(String prefix, String[] array) {
        return concatArrays(new String[]{prefix}, array);
    }

    public static String[] splitByChar(String input, char delimiter) {
        if (input == null) {
            return new String[0];
        }
        // An empty input gives a one-element array holding it.
        if (input.length() <= 0) {
            return new String[]{input};
        }
        // Parts equal delimiters plus one. For example, "a,,b" on ',' gives 3 parts: "a", "" and
        // "b"; a trailing delimiter yields a trailing empty part.
        int count = 1;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == delimiter) {
                count++;
            }
        }
        if (count <= 1) {
            return new String[]{input};
        }
        String[] parts = new String[count];
        StringBuilder builder = new StringBuilder(input.length());
        int partIndex = 0;
        for (int i = 0; i < input.length() && partIndex < count; i++) {
            char c = input.charAt(i);
            if (c == delimiter) {
                parts[partIndex] = builder.toString();
                builder.setLength(0);
                partIndex++;
            } else {
                builder.append(c);
            }
        }
        // Stores the text after the last delimiter in the final slot.
        parts[partIndex] = builder.toString();
        return parts;
    }

    public static String[] appendElement(String[] array, String suffix) {
        return concatArrays(array, new String[]{suffix});
    }

    /**
     * Both indices are absolute positions in input, and the second is rebased onto the remainder.
     * For example, "abcdef", 2, 4 gives "ab" and "cdef", then "cdef" split at 2 gives "cd" and
     * "ef", so the result is ["ab","cd","ef"].
     */
    public static String[] splitAtTwoIndices(String input, int firstIndex, int secondIndex) {
        String[] firstSplit = splitAtIndex(input, firstIndex);
        String head = elementAt(firstSplit, 0);
        String rest = elementAt(firstSplit, 1);
        String[] restSplit = splitAtIndex(rest, secondIndex - firstIndex);
        return prependElement(head, restSplit);
    }

    /**
     * Same scheme with three absolute indices; the later two are rebased by firstIndex before
     * recursing.
     */
    public static String[] splitAtThreeIndices(String input, int firstIndex, int secondIndex,
                                               int thirdIndex) {
        String[] firstSplit = splitAtIndex(input, firstIndex);
        String head = elementAt(firstSplit, 0);
        String rest = elementAt(firstSplit, 1);
        String[] restSplit = splitAtTwoIndices(rest, (secondIndex - firstIndex),
                (thirdIndex - firstIndex));
        return prependElement(head, restSplit);
    }

    /**
     * Indices are absolute, and each recursion subtracts the first index from the rest. Inputs
     * shorter than two characters come back whole, and null gives one empty string.
     */
    public static String[] splitAtIndices(String input, int... indices) {
        if (input == null) {
            return new String[]{""};
        }
        if (input.length() <= 1 || indices.length <= 0) {
            return new String[]{input};
        }
        if (indices.length <= 1) {
            return splitAtIndex(input, indices[0]);
        }
        int firstIndex = indices[0];
        int[] remaining = new int[indices.length - 1];
        for (int i = 0; i < remaining.length; i++) {
            remaining[i] = indices[i + 1] - firstIndex;
        }
        String[] firstSplit = splitAtIndex(input, firstIndex);
        String head = elementAt(firstSplit, 0);
        String rest = elementAt(firstSplit, 1);
        String[] restSplit = splitAtIndices(rest, remaining);
        return prependElement(head, restSplit);
    }

    public static String[] splitAtIndex(String input, int index) {
        if (input == null) {
            return new String[]{"", ""};
        }
        // An index equal to the length is allowed and gives an empty right part; out-of-range
        // indices return the whole input plus an empty string.
        if (index < 0 || index > input.length()) {
            return new String[]{input, ""};
        }
        String left = input.substring(0, index);
        String right = input.substring(index);
        return new String[]{left, right};
    }

    public static String joinWithSeparator(String separator, String... parts) {
        if (parts == null || parts.length <= 0) {
            return "";
        }
        // The first part is always kept; later null parts are skipped along with their separator.
        StringBuilder builder = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (parts[i] != null) {
                builder.append(separator).append(parts[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Maps each character to the replacement character at its position in source. Because
     * lastIndexOf is used, a repeated source character uses its last position, and positions
     * beyond the replacement map to its last character. For example, input "abc", source "abc",
     * replacement "xy" gives "xyy".
     */
    public static String translateChars(String input, String source, String replacement) {
        if (input == null || input.length() <= 0 || source.length() <= 0 || replacement.length() <= 0) {
            return input;
        }
        char[] inputChars = input.toCharArray();
        char[] outputChars = new char[input.length()];
        char lastReplacement = replacement.charAt(replacement.length() - 1);
        for (int i = 0; i < inputChars.length; i++) {
            char c = inputChars[i];
            int index = source.lastIndexOf(c);
            if (index < 0) {
                outputChars[i] = c;
            } else {
                outputChars[i] = index >= replacement.length()
                        ? lastReplacement
                        : replacement.charAt(index);
            }
        }
        return new String(outputChars);
    }

    public static String elementAt(String[] array, int index) {
        if (array == null || array.length <= 0 || index < 0 || index >= array.length) {
            return "";
        }
        return array[index];
    }

    /**
     * Returns a string of the replacement character with the same length as input; null or empty
     * input gives an empty string.
     */
    public static String repeatChar(String input, char replacement) {
        if (input == null || input.length() <= 0) {
            return "";
        }
        char[] chars = new char[input.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = replacement;
        }
        return new String(chars);
    }

    /**
     * Scans from the end and returns the index of the n-th occurrence of c counting from the
     * right, or -1 if there are fewer. For example, "a/b/c", '/', 2 passes index 3 and stops at 1;
     * occurrences of 0 or less behave like 1.
     */
    public static int lastIndexOfNth(String input, char c, int occurrences) {
        int i;
        for (i = input.length() - 1; i >= 0; i--) {
            if (input.charAt(i) == c) {
                occurrences--;
                if (occurrences <= 0) {
                    break;
                }
            }
        }
        return i;
    }
}

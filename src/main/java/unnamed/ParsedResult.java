package unnamed;

/**
 * Structured form of a decoded result; {@link #toString()} returns {@link #getDisplayResult()}.
 */
public abstract class ParsedResult {

    /**
     * Set once at construction and never changed.
     */
    public final QrContentType type;

    public ParsedResult(QrContentType type) {
        this.type = type;
    }

    /**
     * @return text shown for this result
     */
    public abstract String getDisplayResult();

    public final QrContentType getType() {
        return type;
    }

    /**
     * Appends a part to the builder, preceded by a newline if the builder is not empty.
     * Null or empty parts are skipped.
     *
     * @param newPart text to append
     * @param result {@link StringBuilder} receiving the text
     */
    public static void maybeAppend(String newPart, StringBuilder result) {
        if (newPart != null && !newPart.isEmpty()) {
            // The newline goes only between parts, never first; "a", null, "b" gives "a\nb".
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(newPart);
        }
    }

    /**
     * Appends each part as {@link #maybeAppend(String, StringBuilder)} does; a null array is ignored.
     *
     * @param newParts array of text parts
     * @param result {@link StringBuilder} receiving the text
     */
    public static void maybeAppend(String[] newParts, StringBuilder result) {
        // Null elements inside the array are skipped by the single-part overload.
        if (newParts != null) {
            for (String newPart : newParts) {
                maybeAppend(newPart, result);
            }
        }
    }

    @Override
    public final String toString() {
        return getDisplayResult();
    }

}

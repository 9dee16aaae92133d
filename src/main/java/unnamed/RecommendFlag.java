/*
 * Enumerates recommendation flags, each carrying a fixed int returned by getValue.
 */
package unnamed;

public enum RecommendFlag {
    RCMD_DEFAULT_FLG(0),

    RCMD_BOOK_FLG(1),

    RCMD_BOOK_TO_BE_DELETED_FLG(2);

    public int mValue;

    private RecommendFlag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}

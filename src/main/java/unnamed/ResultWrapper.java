/*
 * Pairs a boolean flag with a chapter target; the one-argument constructor leaves the target null,
 * so getValue must be checked before use.
 */
package unnamed;

public final class ResultWrapper {
    public final boolean flag;
    public final ChapterTarget value;

    public ResultWrapper(boolean flag) {
        this(null, flag);
    }

    public ChapterTarget getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }

    public ResultWrapper(ChapterTarget value, boolean flag) {
        this.flag = flag;
        this.value = value;
    }
}

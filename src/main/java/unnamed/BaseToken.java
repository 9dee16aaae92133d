package unnamed;

/**
 * One piece that a decoder read from its input (a digit pair, a placeholder symbol, a chapter
 * title), with the index in the input where it stands.
 */
public abstract class BaseToken {

    public final int index;

    protected BaseToken(int index) {
        this.index = index;
    }
}

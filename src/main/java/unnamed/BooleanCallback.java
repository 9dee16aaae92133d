package unnamed;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface BooleanCallback {

    /**
     * executed the callback process.
     *
     * @param flag result flag.
     */
    void doCallback(boolean flag);
}

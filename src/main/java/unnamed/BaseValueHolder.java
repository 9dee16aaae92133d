package unnamed;

/**
 * Holds one value of a report field (a number, a JSON object or array, or a string map).
 */
public abstract class BaseValueHolder {

    /**
     * @return the value held
     */
    public abstract Object getVal();
}

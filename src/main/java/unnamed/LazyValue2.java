package unnamed;

/**
 * A value computed once, on the first get, from the arguments that get is given (later arguments
 * are not used); a null result is not kept, so compute runs again on the next get.
 */
public abstract class LazyValue2<T> {
    private T value;

    public final synchronized T get(Object... args) {
        if (value == null) {
            value = compute(args);
        }
        return value;
    }

    public abstract T compute(Object... args);
}
